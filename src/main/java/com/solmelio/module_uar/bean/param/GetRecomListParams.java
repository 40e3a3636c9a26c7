/*
 * Gathers the request values for a recommendation list and makes them Parcelable: seven
 * identifying strings, an item count, two flags and a list of content references to exclude.
 * writeToParcel writes the strings, then the int, then each flag as one byte, then the list. The
 * Parcel constructor, called by CREATOR, reads them back in the same order. The exclude entries
 * are Serializable beans carried inside the Parcel by writeList.
 */
package com.solmelio.module_uar.bean.param;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetRecomListParams implements Parcelable {

    public String platformId;
    public String appId;
    public String userId;
    public String devId;
    public String recPosId;
    public String cardId;
    public String channelName;
    public int itemNumber;
    public boolean isReload;
    public boolean isCard;
    public List<ExcludeIdsBean> excludeIds;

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

    public String getRecPosId() {
        return recPosId;
    }

    public void setRecPosId(String recPosId) {
        this.recPosId = recPosId;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public int getItemNumber() {
        return itemNumber;
    }

    public void setItemNumber(int itemNumber) {
        this.itemNumber = itemNumber;
    }

    public boolean isIsReload() {
        return isReload;
    }

    public void setIsReload(boolean isReload) {
        this.isReload = isReload;
    }

    public boolean isIsCard() {
        return isCard;
    }

    public void setIsCard(boolean isCard) {
        this.isCard = isCard;
    }

    public List<ExcludeIdsBean> getExcludeIds() {
        return excludeIds;
    }

    public void setExcludeIds(List<ExcludeIdsBean> excludeIds) {
        this.excludeIds = excludeIds;
    }

    /**
     * Has the same three ids as DeleteArticleParams.IdsBean but is a separate class. It must stay
     * Serializable because writeList stores each element that way, and every field added to it
     * must be serializable too.
     */
    public static class ExcludeIdsBean implements Serializable {

        public String platformId;
        public String appId;
        public String contentId;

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

        public String getContentId() {
            return contentId;
        }

        public void setContentId(String contentId) {
            this.contentId = contentId;
        }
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
        dest.writeString(this.recPosId);
        dest.writeString(this.cardId);
        dest.writeString(this.channelName);
        // itemNumber sits between the strings and the flag bytes, so it must be read right after
        // channelName.
        dest.writeInt(this.itemNumber);
        // Each flag becomes one byte, with true written as 1 and false as 0; for example, isReload
        // true and isCard false give the bytes 1 then 0.
        dest.writeByte(this.isReload ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isCard ? (byte) 1 : (byte) 0);
        // A null excludeIds is written as a count of -1; the list comes last, after the two flag
        // bytes.
        dest.writeList(this.excludeIds);
    }

    public GetRecomListParams() {
    }

    public GetRecomListParams(Parcel in) {
        this.platformId = in.readString();
        this.appId = in.readString();
        this.userId = in.readString();
        this.devId = in.readString();
        this.recPosId = in.readString();
        this.cardId = in.readString();
        this.channelName = in.readString();
        this.itemNumber = in.readInt();
        // Any nonzero byte reads as true, so only 0 means false; the two flag reads must stay in
        // the same order as the writes.
        this.isReload = in.readByte() != 0;
        this.isCard = in.readByte() != 0;
        // readList appends into an existing list, so a fresh ArrayList is made first; a null
        // excludeIds on the writing side therefore arrives as an empty list.
        this.excludeIds = new ArrayList<ExcludeIdsBean>();
        in.readList(this.excludeIds, ExcludeIdsBean.class.getClassLoader());
    }

    public static final Creator<GetRecomListParams> CREATOR = new Creator<GetRecomListParams>() {
        @Override
        public GetRecomListParams createFromParcel(Parcel source) {
            return new GetRecomListParams(source);
        }

        @Override
        public GetRecomListParams[] newArray(int size) {
            return new GetRecomListParams[size];
        }
    };
}
