package com.solmelio.module_uar.bean.param;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DisinterestInfo implements Parcelable {

    public String disinterestId;
    public int spamType;
    public String copyrightSource;
    public List<String> keywords;

    public String getDisinterestId() {
        return disinterestId;
    }

    public void setDisinterestId(String disinterestId) {
        this.disinterestId = disinterestId;
    }

    public int getSpamType() {
        return spamType;
    }

    public void setSpamType(int spamType) {
        this.spamType = spamType;
    }

    public String getCopyrightSource() {
        return copyrightSource;
    }

    public void setCopyrightSource(String copyrightSource) {
        this.copyrightSource = copyrightSource;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.disinterestId);
        dest.writeInt(this.spamType);
        dest.writeString(this.copyrightSource);
        // writeStringList writes a count and then each string; a null list is written as a count
        // of -1.
        dest.writeStringList(this.keywords);
    }

    public DisinterestInfo() {
    }

    public DisinterestInfo(Parcel in) {
        this.disinterestId = in.readString();
        this.spamType = in.readInt();
        this.copyrightSource = in.readString();
        // createStringArrayList builds a new list and returns null when the count is -1, so a null
        // keywords list stays null, unlike readList into a list made beforehand.
        this.keywords = in.createStringArrayList();
    }

    public static final Parcelable.Creator<DisinterestInfo> CREATOR = new Parcelable.Creator<DisinterestInfo>() {
        @Override
        public DisinterestInfo createFromParcel(Parcel source) {
            return new DisinterestInfo(source);
        }

        @Override
        public DisinterestInfo[] newArray(int size) {
            return new DisinterestInfo[size];
        }
    };
}
