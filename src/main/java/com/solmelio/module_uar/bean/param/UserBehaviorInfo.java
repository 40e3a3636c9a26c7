/*
 * Describes one user action for reporting: who acted (platform, app, user and device ids), what
 * kind of action it was in actType, and the details for that kind. Those details include page
 * info, browse interaction, a search word, a disinterest tag id and info, or a focus type and
 * content. The class does not check that actType and the filled fields agree, so unused fields
 * simply stay null or 0. As a Parcelable, its layout is a fixed sequence of thirteen values, four
 * of them nested Parcelables, shared by writeToParcel and the Parcel constructor.
 */
package com.solmelio.module_uar.bean.param;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <pre>
 *     desc   : 用户感知用户行为数据
 * </pre>
 */
public class UserBehaviorInfo implements Parcelable {

    public LoginBehavior context;//	用户所在环境
    public String platformId;//	平台id
    public String appId;//	应用id
    public String userId;//	用户id
    public String devId;//	设备id
    public String actType;//	用户行为（login/logout/browse/search/disinterest/focus/disFocus）
    public PageInfoBean pageInfo;//	页面信息
    public BrowseActionBean browseAction;//	用户互动行为信息
    public String searchWord; //搜索词
    public String disinterestId; //不感兴趣标签id
    public DisinterestInfo disinterestInfo; //不感兴趣标签信息
    /**
     * This field is a primitive, so an instance that never sets it writes 0 and reads back 0.
     */
    public int focusType;//关注类型
    public String focusContent; //关注内容



    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getSearchWord() {
        return searchWord;
    }

    public void setSearchWord(String searchWord) {
        this.searchWord = searchWord;
    }

    public String getDisinterestId() {
        return disinterestId;
    }

    public void setDisinterestId(String disinterestId) {
        this.disinterestId = disinterestId;
    }

    public DisinterestInfo getDisinterestInfo() {
        return disinterestInfo;
    }

    public void setDisinterestInfo(DisinterestInfo disinterestInfo) {
        this.disinterestInfo = disinterestInfo;
    }

    public int getFocusType() {
        return focusType;
    }

    public void setFocusType(int focusType) {
        this.focusType = focusType;
    }

    public String getFocusContent() {
        return focusContent;
    }

    public void setFocusContent(String focusContent) {
        this.focusContent = focusContent;
    }

    public LoginBehavior getContext() {
        return context;
    }

    public void setContext(LoginBehavior context) {
        this.context = context;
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

    public String getActType() {
        return actType;
    }

    public void setActType(String actType) {
        this.actType = actType;
    }

    public PageInfoBean getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfoBean pageInfo) {
        this.pageInfo = pageInfo;
    }

    public BrowseActionBean getBrowseAction() {
        return browseAction;
    }

    public void setBrowseAction(BrowseActionBean browseAction) {
        this.browseAction = browseAction;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Nested objects go through writeParcelable, which stores their class name and allows null.
     * Strings and focusType follow in the order the Parcel constructor expects. A new field must
     * be added at the same point in both methods, or every value after it is read into the wrong
     * field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.context, flags);
        dest.writeString(this.platformId);
        dest.writeString(this.appId);
        dest.writeString(this.userId);
        dest.writeString(this.devId);
        dest.writeString(this.actType);
        dest.writeParcelable(this.pageInfo, flags);
        dest.writeParcelable(this.browseAction, flags);
        dest.writeString(this.searchWord);
        dest.writeString(this.disinterestId);
        dest.writeParcelable(this.disinterestInfo, flags);
        dest.writeInt(this.focusType);
        dest.writeString(this.focusContent);
    }

    public UserBehaviorInfo() {
    }

    /**
     * Each readParcelable gets the nested type's own class loader so the class name saved in the
     * parcel can be found. The reads mirror writeToParcel one for one.
     */
    public UserBehaviorInfo(Parcel in) {
        this.context = in.readParcelable(LoginBehavior.class.getClassLoader());
        this.platformId = in.readString();
        this.appId = in.readString();
        this.userId = in.readString();
        this.devId = in.readString();
        this.actType = in.readString();
        this.pageInfo = in.readParcelable(PageInfoBean.class.getClassLoader());
        this.browseAction = in.readParcelable(BrowseActionBean.class.getClassLoader());
        this.searchWord=in.readString();
        this.disinterestId=in.readString();
        this.disinterestInfo=in.readParcelable(DisinterestInfo.class.getClassLoader());
        this.focusType=in.readInt();
        this.focusContent=in.readString();
    }

    public static final Creator<UserBehaviorInfo> CREATOR = new Creator<UserBehaviorInfo>() {
        @Override
        public UserBehaviorInfo createFromParcel(Parcel source) {
            return new UserBehaviorInfo(source);
        }

        @Override
        public UserBehaviorInfo[] newArray(int size) {
            return new UserBehaviorInfo[size];
        }
    };

    //操作类型
    public enum ActType {
        /**
         * The constant names are spelled exactly like the actType values listed on that field, so
         * their name() strings match those values. actType itself is a plain String, and nothing
         * here checks it against this enum.
         */
        login, //登录
        logout,  //退出登录
        browse, //浏览
        search, //搜索
        disinterest,///不感兴趣
        focus,//关注
        disFocus//取消关注
    }


}
