/*
 * Gathers the request values for an article list fetched by a hot search string: platform, app,
 * user and device ids, the search text, and two paging ints. writeToParcel writes the five
 * strings, then itemNumber, then pageNumber. The Parcel constructor, called by CREATOR, reads them
 * in that order.
 */
package com.solmelio.module_uar.bean.param;

import android.os.Parcel;
import android.os.Parcelable;

public class GetArticleListByHotSearchParams implements Parcelable {

    public String platformId;
    public String appId;
    public String userId;
    public String devId;
    public String hotSearchStr;
    public int itemNumber;
    /**
     * pageNumber is declared last and its accessors come first, but in the Parcel it follows
     * itemNumber. Both are ints, so a swapped read would not fail and would exchange their values:
     * itemNumber 20 and pageNumber 1 would arrive as 1 and 20.
     */
    public int pageNumber;

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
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

    public String getHotSearchStr() {
        return hotSearchStr;
    }

    public void setHotSearchStr(String hotSearchStr) {
        this.hotSearchStr = hotSearchStr;
    }

    public int getItemNumber() {
        return itemNumber;
    }

    public void setItemNumber(int itemNumber) {
        this.itemNumber = itemNumber;
    }

    public GetArticleListByHotSearchParams() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.platformId);
        dest.writeString(this.appId);
        dest.writeString(this.userId);
        dest.writeString(this.devId);
        dest.writeString(this.hotSearchStr);
        dest.writeInt(this.itemNumber);
        dest.writeInt(this.pageNumber);
    }

    /**
     * Reads must mirror writeToParcel exactly; an int never set on a bean built with the empty
     * constructor is 0, and that 0 is written and read back unchanged.
     */
    public GetArticleListByHotSearchParams(Parcel in) {
        this.platformId = in.readString();
        this.appId = in.readString();
        this.userId = in.readString();
        this.devId = in.readString();
        this.hotSearchStr = in.readString();
        this.itemNumber = in.readInt();
        this.pageNumber = in.readInt();
    }

    public static final Creator<GetArticleListByHotSearchParams> CREATOR = new Creator<GetArticleListByHotSearchParams>() {
        @Override
        public GetArticleListByHotSearchParams createFromParcel(Parcel source) {
            return new GetArticleListByHotSearchParams(source);
        }

        @Override
        public GetArticleListByHotSearchParams[] newArray(int size) {
            return new GetArticleListByHotSearchParams[size];
        }
    };
}
