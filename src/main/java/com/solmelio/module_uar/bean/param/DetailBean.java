/*
 * Carries the user fields for a profile update and can be passed between components as a Parcel.
 * writeToParcel and the Parcel constructor must handle the four fields in the same order:
 * nickname, cellphone, gender, birth. The public fields and the getters and setters reach the same
 * values.
 */
package com.solmelio.module_uar.bean.param;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <pre>
 *     desc   : 修改用户信息 - 更新内容 (UpdateUserInfo.detail)
 * </pre>
 */
public class DetailBean implements Parcelable {

    public String nickname; //昵称
    public String cellphone; //手机号
    /**
     * Kept as plain text; nothing in this class checks the value.
     */
    public String gender; //性别 M/F
    public String birth; //生日

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.nickname);
        dest.writeString(this.cellphone);
        dest.writeString(this.gender);
        dest.writeString(this.birth);
    }

    public DetailBean() {
    }

    /**
     * Reads in write order; adding a field to only one of the two methods shifts every later
     * value.
     */
    public DetailBean(Parcel in) {
        this.nickname = in.readString();
        this.cellphone = in.readString();
        this.gender = in.readString();
        this.birth = in.readString();
    }

    /**
     * Parcel readers use this to rebuild single beans and arrays of them.
     */
    public static final Parcelable.Creator<DetailBean> CREATOR = new Parcelable.Creator<DetailBean>() {
        @Override
        public DetailBean createFromParcel(Parcel source) {
            return new DetailBean(source);
        }

        @Override
        public DetailBean[] newArray(int size) {
            return new DetailBean[size];
        }
    };
}
