/*
 * Carries one image's URL, width and height between screens, as an Android Parcelable and also as
 * a Java Serializable. writeToParcel writes url, width and height in that order. CREATOR reads
 * them back in the same order into a no-argument instance through the setters. A field added or
 * reordered in one of them must be changed in the other.
 */
package com.wc.mylibrary.bean.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 图片浏览对象
 *
 */
public class ImageBrowseBean implements Parcelable, Serializable {
    /**
     * May be null, since writeString and readString carry a null through the parcel.
     */
    public String url;
    public float width;
    public float height;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public ImageBrowseBean(String url) {
        this.url = url;
    }

    public ImageBrowseBean() {
    }


    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match createFromParcel: the string first, then the two floats.
        dest.writeString(this.url);
        dest.writeFloat(this.width);
        dest.writeFloat(this.height);
    }

    @Override
    public String toString() {
        // Produces for example ImageInfo{url='a.png', width=100.0, height=50.0}. The label is
        // fixed text, not the class name.
        return "ImageInfo{" +
                "url='" + url + '\'' +
                ", width=" + width +
                ", height=" + height +
                '}';
    }

    public static final Creator<ImageBrowseBean> CREATOR = new Creator<ImageBrowseBean>() {
        @Override
        public ImageBrowseBean createFromParcel(Parcel source) {
            ImageBrowseBean imageInfo = new ImageBrowseBean();
            imageInfo.setUrl(source.readString());
            imageInfo.setWidth(source.readFloat());
            imageInfo.setHeight(source.readFloat());
            return imageInfo;
        }

        @Override
        public ImageBrowseBean[] newArray(int size) {
            return new ImageBrowseBean[size];
        }
    };
}
