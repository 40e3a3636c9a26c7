/*
 * Holds a request to change a user's information: an action type, the platform, app and user ids,
 * a nested DetailBean with the new values, and three per-platform meta strings. It is a
 * Parcelable, so writeToParcel and the Parcel constructor must agree on one field order. The
 * nested detail sits in the middle of that stream, between userId and wechatMeta.
 */
package com.solmelio.module_uar.bean.param;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <pre>
 *     desc   : 修改用户信息
 * </pre>
 */
public class UpdateUserInfo implements Parcelable {

    public String actType; //操作类型
    public String platformId;   //平台id
    public String appId;    //应用id
    public String userId;    //用户id
    /**
     * DetailBean must itself implement Parcelable, because it is written with writeParcelable and
     * read back with readParcelable.
     */
    public DetailBean detail;  //更新信息
    public String wechatMeta;  //微信meta
    public String nqqMeta;    //qq meta
    public String weiboMeta;    //微博meta


    public String getActType() {
        return actType;
    }

    public void setActType(String actType) {
        this.actType = actType;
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

    public DetailBean getDetail() {
        return detail;
    }

    public void setDetail(DetailBean detail) {
        this.detail = detail;
    }

    public String getWechatMeta() {
        return wechatMeta;
    }

    public void setWechatMeta(String wechatMeta) {
        this.wechatMeta = wechatMeta;
    }

    public String getNqqMeta() {
        return nqqMeta;
    }

    public void setNqqMeta(String nqqMeta) {
        this.nqqMeta = nqqMeta;
    }

    public String getWeiboMeta() {
        return weiboMeta;
    }

    public void setWeiboMeta(String weiboMeta) {
        this.weiboMeta = weiboMeta;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeParcelable records the nested object's class name before its data. When detail is null
     * it writes a null marker, so a missing detail comes back as null and does not fail.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.actType);
        dest.writeString(this.platformId);
        dest.writeString(this.appId);
        dest.writeString(this.userId);
        dest.writeParcelable(this.detail, flags);
        dest.writeString(this.wechatMeta);
        dest.writeString(this.nqqMeta);
        dest.writeString(this.weiboMeta);
    }

    public UpdateUserInfo() {
    }

    public UpdateUserInfo(Parcel in) {
        this.actType = in.readString();
        this.platformId = in.readString();
        this.appId = in.readString();
        this.userId = in.readString();
        // The DetailBean class loader is passed so readParcelable can resolve the class name
        // stored in the parcel. The reads before and after this one must keep the same order as
        // writeToParcel.
        this.detail = in.readParcelable(DetailBean.class.getClassLoader());
        this.wechatMeta = in.readString();
        this.nqqMeta = in.readString();
        this.weiboMeta = in.readString();
    }

    public static final Parcelable.Creator<UpdateUserInfo> CREATOR = new Parcelable.Creator<UpdateUserInfo>() {
        @Override
        public UpdateUserInfo createFromParcel(Parcel source) {
            return new UpdateUserInfo(source);
        }

        @Override
        public UpdateUserInfo[] newArray(int size) {
            return new UpdateUserInfo[size];
        }
    };
}
