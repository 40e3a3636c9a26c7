/*
 * Holds one user profile (id, intro, follower count, image, name, nickname, home page link) plus a
 * follow flag, and makes it Parcelable so it can travel between Android components inside an
 * Intent or Bundle. writeToParcel and the CREATOR must handle the same eight values in the same
 * order, because a Parcel is read back strictly in sequence.
 */
package com.fenralia.app.model.news;

import android.os.Parcel;
import android.os.Parcelable;

public class Spider implements Parcelable{
    private String userId;//蜘蛛Id
    private String description;//个人简介
    private String fansNumber;//粉丝数量
    private String userImage;//蜘蛛图片
    private String userName;//蜘蛛姓名
    private String userNickName;//昵称
    private String personHomePageUrl;//跳转个人主页的连接

    /**
     * Follow flag stored as an int with default 0. It is public with no accessor and is the last
     * value written to and read from the Parcel.
     */
    public int isAttention = 0;//是否关注

    public String getPersonHomePageUrl() {
        return personHomePageUrl;
    }

    public void setPersonHomePageUrl(String personHomePageUrl) {
        this.personHomePageUrl = personHomePageUrl;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFansNumber() {
        return fansNumber;
    }

    public void setFansNumber(String fansNumber) {
        this.fansNumber = fansNumber;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is userId, description, fansNumber, userImage, userName, userNickName,
        // personHomePageUrl, isAttention. A new field must be appended here and read at the same
        // position in createFromParcel, or every later value shifts.
        dest.writeString(userId);
        dest.writeString(description);
        dest.writeString(fansNumber);
        dest.writeString(userImage);
        dest.writeString(userName);
        dest.writeString(userNickName);
        dest.writeString(personHomePageUrl);
        dest.writeInt(isAttention);
    }

    public static final Creator<Spider> CREATOR = new Creator<Spider>() {
        @Override
        public Spider createFromParcel(Parcel source) {
            // Builds through the no-argument constructor and assigns the private fields directly,
            // which the nested Creator is allowed to do. readString gives back null where a null
            // was written.
            Spider spider = new Spider();
            spider.userId = source.readString();
            spider.description = source.readString();
            spider.fansNumber = source.readString();
            spider.userImage = source.readString();
            spider.userName = source.readString();
            spider.userNickName = source.readString();
            spider.personHomePageUrl = source.readString();
            spider.isAttention = source.readInt();
            return spider;
        }

        @Override
        public Spider[] newArray(int size) {
            return new Spider[size];
        }
    };
}
