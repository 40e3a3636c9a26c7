/*
 * Carries the platform id, app id and itemNumber for a hot search list request as a Parcelable;
 * writeToParcel writes the two strings and then the int, and the Parcel constructor, called by
 * CREATOR, reads them in that order.
 */
package com.solmelio.module_uar.bean.param;

import android.os.Parcel;
import android.os.Parcelable;

public class GetHotSearchListParams implements Parcelable {

    public String platformId;
    public String appId;
    /**
     * itemNumber is a primitive int, so an unset value is 0 rather than null, and it is sent that
     * way.
     */
    public int itemNumber;

    public String getPlatformId() {
        return platformId;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getItemNumber() {
        return itemNumber;
    }

    public void setItemNumber(int itemNumber) {
        this.itemNumber = itemNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.platformId);
        dest.writeString(this.appId);
        dest.writeInt(this.itemNumber);
    }

    public GetHotSearchListParams() {
    }

    /**
     * Strings come back null when null was written; the order here must match writeToParcel.
     */
    public GetHotSearchListParams(Parcel in) {
        this.platformId = in.readString();
        this.appId = in.readString();
        this.itemNumber = in.readInt();
    }

    public static final Creator<GetHotSearchListParams> CREATOR = new Creator<GetHotSearchListParams>() {
        @Override
        public GetHotSearchListParams createFromParcel(Parcel source) {
            return new GetHotSearchListParams(source);
        }

        @Override
        public GetHotSearchListParams[] newArray(int size) {
            return new GetHotSearchListParams[size];
        }
    };
}
