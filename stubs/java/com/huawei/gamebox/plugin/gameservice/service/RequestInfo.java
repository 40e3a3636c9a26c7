// Stand-in for the Huawei game box (com.huawei.gamebox) AIDL parcelable RequestInfo of its game buoy
// service (part of the HMS 2.x game SDK, not served by any registry): the request's method name,
// as the app's BuoyServiceClient uses it.
package com.huawei.gamebox.plugin.gameservice.service;

import android.os.Parcel;
import android.os.Parcelable;

public class RequestInfo implements Parcelable {

    private String method;

    public RequestInfo(String method) {
        this.method = method;
    }

    protected RequestInfo(Parcel in) {
        method = in.readString();
    }

    public String getMethod() {
        return method;
    }

    @Override
    public String toString() {
        return "RequestInfo{method=" + method + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(method);
    }

    public static final Creator<RequestInfo> CREATOR = new Creator<RequestInfo>() {
        @Override
        public RequestInfo createFromParcel(Parcel in) {
            return new RequestInfo(in);
        }

        @Override
        public RequestInfo[] newArray(int size) {
            return new RequestInfo[size];
        }
    };
}
