/*
 * Carries one politics object as its id, user name and tag name. It can be passed between screens
 * as a Parcelable, and all three values survive the trip.
 */
package com.dralania.model.filter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A politics object (department/author) of /api/politics/media-author-list.
 */
public class PoliticsAuthorItem implements Parcelable {
    private String authorId;
    private String userName;
    private String authorTagName;

    public PoliticsAuthorItem() {
    }

    /**
     * Reads the strings in the exact order writeToParcel writes them. A new field has to go in the
     * same position in both methods, or the later values land in the wrong fields.
     */
    protected PoliticsAuthorItem(Parcel in) {
        authorId = in.readString();
        userName = in.readString();
        authorTagName = in.readString();
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAuthorTagName() {
        return authorTagName;
    }

    public void setAuthorTagName(String authorTagName) {
        this.authorTagName = authorTagName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(authorId);
        dest.writeString(userName);
        dest.writeString(authorTagName);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Parcel rebuilds instances through this CREATOR, which calls the protected constructor.
     */
    public static final Creator<PoliticsAuthorItem> CREATOR = new Creator<PoliticsAuthorItem>() {
        @Override
        public PoliticsAuthorItem createFromParcel(Parcel in) {
            return new PoliticsAuthorItem(in);
        }

        @Override
        public PoliticsAuthorItem[] newArray(int size) {
            return new PoliticsAuthorItem[size];
        }
    };
}
