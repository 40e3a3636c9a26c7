/*
 * Holds the eight text fields of an article's movie block and carries them through an Android
 * Parcel. The protected Parcel constructor reads the fields back in the same order that
 * writeToParcel writes them, and CREATOR calls that constructor. Every field is a String, so a
 * null value is written and read back as null.
 */
package com.fenralia.app.model.news;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Film / study fields of an article (AppCustomParams "movie"): English name, running time, year,
 * audio player image, share texts and whether it is study content ("1").
 */
public class AppCustomMovie implements Parcelable {
    private String enName;
    private String mvTime;
    private String year;
    private String audioplayerImagePath;
    private String shareThumbnail;
    private String shareTitle;
    private String shareSummary;
    private String isStudyContent;

    public AppCustomMovie() {
    }

    /**
     * The order must match writeToParcel field by field. If a field is added in only one place, or
     * at a different position, every value after it shifts: for example, year would be read from
     * the slot that holds mvTime.
     */
    protected AppCustomMovie(Parcel in) {
        enName = in.readString();
        mvTime = in.readString();
        year = in.readString();
        audioplayerImagePath = in.readString();
        shareThumbnail = in.readString();
        shareTitle = in.readString();
        shareSummary = in.readString();
        isStudyContent = in.readString();
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public String getMvTime() {
        return mvTime;
    }

    public void setMvTime(String mvTime) {
        this.mvTime = mvTime;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getAudioplayerImagePath() {
        return audioplayerImagePath;
    }

    public void setAudioplayerImagePath(String audioplayerImagePath) {
        this.audioplayerImagePath = audioplayerImagePath;
    }

    public String getShareThumbnail() {
        return shareThumbnail;
    }

    public void setShareThumbnail(String shareThumbnail) {
        this.shareThumbnail = shareThumbnail;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareSummary() {
        return shareSummary;
    }

    public void setShareSummary(String shareSummary) {
        this.shareSummary = shareSummary;
    }

    /**
     * The flag is text, not a boolean, so callers must compare it with the string "1".
     */
    public String getIsStudyContent() {
        return isStudyContent;
    }

    public void setIsStudyContent(String isStudyContent) {
        this.isStudyContent = isStudyContent;
    }

    /**
     * flags is not used. The fields are written in declaration order, and the Parcel constructor
     * depends on that order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(enName);
        dest.writeString(mvTime);
        dest.writeString(year);
        dest.writeString(audioplayerImagePath);
        dest.writeString(shareThumbnail);
        dest.writeString(shareTitle);
        dest.writeString(shareSummary);
        dest.writeString(isStudyContent);
    }

    @Override
    public int describeContents() {
        // 0 because the object holds only Strings and no file descriptors.
        return 0;
    }

    public static final Creator<AppCustomMovie> CREATOR = new Creator<AppCustomMovie>() {
        @Override
        public AppCustomMovie createFromParcel(Parcel in) {
            return new AppCustomMovie(in);
        }

        @Override
        public AppCustomMovie[] newArray(int size) {
            // Parcel uses this when it reads an array. The array has the given size and every slot
            // is null.
            return new AppCustomMovie[size];
        }
    };
}
