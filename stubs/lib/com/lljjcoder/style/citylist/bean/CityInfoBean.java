// Stands in for CityPicker's CityInfoBean: the city the list returns.
package com.lljjcoder.style.citylist.bean;

import android.os.Parcel;

import com.lljjcoder.bean.CityBean;

public class CityInfoBean extends CityBean {

    public CityInfoBean(String id, String name) {
        super(id, name);
    }

    public static final Creator<CityInfoBean> CREATOR = new Creator<CityInfoBean>() {
        @Override
        public CityInfoBean createFromParcel(Parcel in) {
            return new CityInfoBean(in.readString(), in.readString());
        }

        @Override
        public CityInfoBean[] newArray(int size) {
            return new CityInfoBean[size];
        }
    };
}
