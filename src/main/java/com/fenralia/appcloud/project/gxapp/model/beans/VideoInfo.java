/*
 * Describes one device video by path, name, duration and size. It is Parcelable so a picked video
 * can be handed on, as VideoEventBus does. Only path has a setter, so the other values stay as
 * constructed.
 */
package com.fenralia.appcloud.project.gxapp.model.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A video file on the device (from the media store).
 */
public class VideoInfo implements Parcelable {
    private String path;
    private String name;
    private long duration;
    private long size;

    public VideoInfo() {
    }

    public VideoInfo(String path, String name, long duration, long size) {
        this.path = path;
        this.name = name;
        this.duration = duration;
        this.size = size;
    }

    /**
     * Reads path, name, duration and size in writeToParcel's order, with readLong for the two
     * longs. Reading an int there would misalign everything after it.
     */
    protected VideoInfo(Parcel in) {
        path = in.readString();
        name = in.readString();
        duration = in.readLong();
        size = in.readLong();
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public long getDuration() {
        return duration;
    }

    public long getSize() {
        return size;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(name);
        dest.writeLong(duration);
        dest.writeLong(size);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VideoInfo> CREATOR = new Creator<VideoInfo>() {
        @Override
        public VideoInfo createFromParcel(Parcel in) {
            return new VideoInfo(in);
        }

        @Override
        public VideoInfo[] newArray(int size) {
            return new VideoInfo[size];
        }
    };
}
