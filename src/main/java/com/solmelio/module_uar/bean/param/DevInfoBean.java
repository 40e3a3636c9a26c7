/*
 * Describes the device and app making a request as nine string fields and makes them Parcelable.
 * writeToParcel writes the nine strings in one fixed sequence, and the Parcel constructor, called
 * by CREATOR, reads them back in the same sequence. Each field is matched to its readString call
 * purely by position.
 */
package com.solmelio.module_uar.bean.param;

import android.os.Parcel;
import android.os.Parcelable;

public class DevInfoBean implements Parcelable {

    public String uaType;
    public String userAgent;
    public String rawId;
    public String osName;
    public String osVersion;
    public String netType;
    public String carrier;
    public String appVer;
    /**
     * phoneVendor is declared last among the fields and its accessors come first, yet it is
     * written and read last; position in the Parcel follows writeToParcel, not field or accessor
     * order.
     */
    public String phoneVendor;

    public String getPhoneVendor() {
        return phoneVendor;
    }

    public void setPhoneVendor(String phoneVendor) {
        this.phoneVendor = phoneVendor;
    }

    public String getUaType() {
        return uaType;
    }

    public void setUaType(String uaType) {
        this.uaType = uaType;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getRawId() {
        return rawId;
    }

    public void setRawId(String rawId) {
        this.rawId = rawId;
    }

    public String getOsName() {
        return osName;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getNetType() {
        return netType;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getAppVer() {
        return appVer;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire layout, with uaType first and phoneVendor ninth. Since all nine
        // values are strings, swapping two lines would not fail at runtime; it would silently put
        // one field's value into another.
        dest.writeString(this.uaType);
        dest.writeString(this.userAgent);
        dest.writeString(this.rawId);
        dest.writeString(this.osName);
        dest.writeString(this.osVersion);
        dest.writeString(this.netType);
        dest.writeString(this.carrier);
        dest.writeString(this.appVer);
        dest.writeString(this.phoneVendor);
    }

    public DevInfoBean() {
    }

    /**
     * Must mirror writeToParcel line for line; any null string written there is read back as null
     * here.
     */
    public DevInfoBean(Parcel in) {
        this.uaType = in.readString();
        this.userAgent = in.readString();
        this.rawId = in.readString();
        this.osName = in.readString();
        this.osVersion = in.readString();
        this.netType = in.readString();
        this.carrier = in.readString();
        this.appVer = in.readString();
        this.phoneVendor = in.readString();
    }

    public static final Parcelable.Creator<DevInfoBean> CREATOR = new Parcelable.Creator<DevInfoBean>() {
        @Override
        public DevInfoBean createFromParcel(Parcel source) {
            return new DevInfoBean(source);
        }

        @Override
        public DevInfoBean[] newArray(int size) {
            return new DevInfoBean[size];
        }
    };
}
