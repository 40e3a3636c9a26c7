/*
 * Records one login event and makes it Parcelable: a time string, a nested gc value, a street
 * name, an IP string and a DevInfoBean. writeToParcel writes each nested object with
 * writeParcelable, which stores its class name ahead of its contents. The Parcel constructor reads
 * the fields back in the same order, using the matching class loaders.
 */
package com.solmelio.module_uar.bean.param;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginBehavior implements Parcelable {

    /**
     * time is kept as a String, so this class does no parsing or format check on it.
     */
    public String time;
    public GcBean gc;
    public String streetName;
    public String ip;
    public DevInfoBean devInfo;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public GcBean getGc() {
        return gc;
    }

    public void setGc(GcBean gc) {
        this.gc = gc;
    }

    public String getStreetName() {
        return streetName;
    }

    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public DevInfoBean getDevInfo() {
        return devInfo;
    }

    public void setDevInfo(DevInfoBean devInfo) {
        this.devInfo = devInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.time);
        dest.writeParcelable(this.gc, flags);
        dest.writeString(this.streetName);
        dest.writeString(this.ip);
        dest.writeParcelable(this.devInfo, flags);
    }

    public LoginBehavior() {
    }

    public LoginBehavior(Parcel in) {
        this.time = in.readString();
        // Each readParcelable gets the loader of the declared type so that the written class name
        // can be resolved; a nested value that was null was written as a null marker and comes
        // back null.
        this.gc = in.readParcelable(GcBean.class.getClassLoader());
        this.streetName = in.readString();
        this.ip = in.readString();
        this.devInfo = in.readParcelable(DevInfoBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<LoginBehavior> CREATOR = new Parcelable.Creator<LoginBehavior>() {
        @Override
        public LoginBehavior createFromParcel(Parcel source) {
            return new LoginBehavior(source);
        }

        @Override
        public LoginBehavior[] newArray(int size) {
            return new LoginBehavior[size];
        }
    };
}
