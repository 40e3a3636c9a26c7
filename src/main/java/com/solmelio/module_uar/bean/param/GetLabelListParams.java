/*
 * Holds the request values for a label list, passed between components as a Parcelable: platform,
 * app, user and device ids plus pageNumber and itemNumber. writeToParcel writes the four strings,
 * then pageNumber, then itemNumber. The Parcel constructor, called by CREATOR, reads them back in
 * that order.
 */
package com.solmelio.module_uar.bean.param;

import android.os.Parcel;
import android.os.Parcelable;

public class GetLabelListParams implements Parcelable {

    public String platformId;
    public String appId;
    public String userId;
    public String devId;
    public int pageNumber;
    public int itemNumber;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public int getItemNumber() {
        return itemNumber;
    }

    public void setItemNumber(int itemNumber) {
        this.itemNumber = itemNumber;
    }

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

    public GetLabelListParams() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The paging order here is pageNumber before itemNumber, the reverse of
        // GetArticleListByHotSearchParams; each class's reader must match its own writer, not the
        // other class's.
        dest.writeString(this.platformId);
        dest.writeString(this.appId);
        dest.writeString(this.userId);
        dest.writeString(this.devId);
        dest.writeInt(this.pageNumber);
        dest.writeInt(this.itemNumber);
    }

    /**
     * Two ints in a row are told apart only by position: if pageNumber 2 and itemNumber 10 are
     * written, reading itemNumber first would yield 2 for it and 10 for pageNumber.
     */
    public GetLabelListParams(Parcel in) {
        this.platformId = in.readString();
        this.appId = in.readString();
        this.userId = in.readString();
        this.devId = in.readString();
        this.pageNumber = in.readInt();
        this.itemNumber = in.readInt();
    }

    public static final Creator<GetLabelListParams> CREATOR = new Creator<GetLabelListParams>() {
        @Override
        public GetLabelListParams createFromParcel(Parcel source) {
            return new GetLabelListParams(source);
        }

        @Override
        public GetLabelListParams[] newArray(int size) {
            return new GetLabelListParams[size];
        }
    };
}
