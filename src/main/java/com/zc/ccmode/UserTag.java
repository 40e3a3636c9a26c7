package com.zc.ccmode;

import android.os.Parcel;
import android.os.Parcelable;

/** A label attached to a contact (shown as coloured marks on the contact page). */
public class UserTag implements Parcelable {
    private String id;
    private String name;

    public UserTag() {
    }

    protected UserTag(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserTag> CREATOR = new Creator<UserTag>() {
        @Override
        public UserTag createFromParcel(Parcel in) {
            return new UserTag(in);
        }

        @Override
        public UserTag[] newArray(int size) {
            return new UserTag[size];
        }
    };
}
