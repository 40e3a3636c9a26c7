/*
 * Holds the poster address and video address of one feed video. It implements Parcelable so that
 * it can be written inside DynamicContentDto's parcel.
 */
package com.lanmelor.model.listitem;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One video of a feed item: poster image and play address.
 */
public class DynamicVideoDtoList implements Parcelable {
    private String poster;
    private String videoUrl;

    public DynamicVideoDtoList() {
    }

    public String getPoster() { return poster; }
    public void setPoster(String poster) { this.poster = poster; }
    public String getVideoUrl() { return videoUrl; }
    public void setVideoUrl(String videoUrl) { this.videoUrl = videoUrl; }

    /**
     * Must read poster and then videoUrl, the order writeToParcel writes them. Swapping either
     * side would swap the two addresses.
     */
    protected DynamicVideoDtoList(Parcel in) {
        poster = in.readString();
        videoUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(poster);
        dest.writeString(videoUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DynamicVideoDtoList> CREATOR = new Creator<DynamicVideoDtoList>() {
        @Override
        public DynamicVideoDtoList createFromParcel(Parcel in) {
            return new DynamicVideoDtoList(in);
        }

        @Override
        public DynamicVideoDtoList[] newArray(int size) {
            return new DynamicVideoDtoList[size];
        }
    };
}
