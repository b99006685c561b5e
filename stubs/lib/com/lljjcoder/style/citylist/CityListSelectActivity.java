// Stands in for CityPicker's CityListSelectActivity: a list of cities; the tapped one is returned.
package com.lljjcoder.style.citylist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lljjcoder.bean.CityBean;
import com.lljjcoder.style.citylist.bean.CityInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the optional CityBean extra "current_city" (listed first) and finishes with RESULT_OK and
 * the tapped city as a CityInfoBean extra "cityinfo"; back gives RESULT_CANCELED.
 */
public class CityListSelectActivity extends Activity {
    private static final String[][] CITIES = {
            {"110100", "北京市"}, {"310100", "上海市"}, {"440100", "广州市"}, {"440300", "深圳市"},
            {"330100", "杭州市"}, {"320100", "南京市"}, {"510100", "成都市"}, {"420100", "武汉市"},
            {"500100", "重庆市"}, {"610100", "西安市"}, {"120100", "天津市"}, {"370100", "济南市"},
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<CityInfoBean> cities = new ArrayList<>();
        CityBean current = getIntent().getParcelableExtra("current_city");
        if (current != null && current.getName() != null) cities.add(new CityInfoBean(current.getId(), current.getName()));
        for (String[] c : CITIES) cities.add(new CityInfoBean(c[0], c[1]));
        List<String> names = new ArrayList<>();
        for (CityInfoBean c : cities) names.add(c.getName());

        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().putExtra("cityinfo", cities.get(position)));
            finish();
        });
        setContentView(list);
    }
}
