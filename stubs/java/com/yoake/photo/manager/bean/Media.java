// Stand-in for the yoake photo-manager module (com.yoake.photo.manager); no registry serves it.
package com.yoake.photo.manager.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picked media item: a local file (path, displayName) or an item of the cloud material library
 * (netMedia).
 */
public class Media implements Parcelable {
    public static final int IMAGE = 1;
    public static final int VIDEO = 2;

    private String path;
    private String displayName;
    private int mediaType;
    private NetMediaMeta netMedia;

    public Media() {
    }

    public Media(String path, String displayName, int mediaType) {
        this.path = path;
        this.displayName = displayName;
        this.mediaType = mediaType;
    }

    protected Media(Parcel in) {
        path = in.readString();
        displayName = in.readString();
        mediaType = in.readInt();
        netMedia = in.readParcelable(NetMediaMeta.class.getClassLoader());
    }

    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }
    public int getMediaType() { return mediaType; }
    public void setMediaType(int mediaType) { this.mediaType = mediaType; }
    public NetMediaMeta getNetMedia() { return netMedia; }
    public void setNetMedia(NetMediaMeta netMedia) { this.netMedia = netMedia; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(displayName);
        dest.writeInt(mediaType);
        dest.writeParcelable(netMedia, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Media> CREATOR = new Creator<Media>() {
        @Override
        public Media createFromParcel(Parcel in) {
            return new Media(in);
        }

        @Override
        public Media[] newArray(int size) {
            return new Media[size];
        }
    };
}
