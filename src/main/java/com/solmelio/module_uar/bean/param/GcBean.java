/*
 * Holds a longitude and latitude pair and writes it to a Parcel as two doubles, longitude first,
 * which the Parcel constructor reads back in the same order.
 */
package com.solmelio.module_uar.bean.param;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <pre>
 *     desc   : 地理坐标 (LoginBehavior.gc)
 * </pre>
 */
public class GcBean implements Parcelable {

    /**
     * Both values default to 0.0 when unset, and 0.0 is indistinguishable from a real coordinate.
     */
    public double longitude; //经度
    public double latitude; //纬度

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.longitude);
        dest.writeDouble(this.latitude);
    }

    public GcBean() {
    }

    /**
     * Swapping these two reads would silently exchange the coordinates, because both are doubles
     * and nothing marks which is which.
     */
    public GcBean(Parcel in) {
        this.longitude = in.readDouble();
        this.latitude = in.readDouble();
    }

    /**
     * Parcel readers use this to rebuild single beans and arrays of them.
     */
    public static final Parcelable.Creator<GcBean> CREATOR = new Parcelable.Creator<GcBean>() {
        @Override
        public GcBean createFromParcel(Parcel source) {
            return new GcBean(source);
        }

        @Override
        public GcBean[] newArray(int size) {
            return new GcBean[size];
        }
    };
}
