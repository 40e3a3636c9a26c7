// Stand-in for the yoake photo-manager module (com.yoake.photo.manager); no registry serves it.
package com.yoake.photo.manager.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** A media item of the cloud material library (image or video) as the server lists it. */
public class NetMediaMeta implements Parcelable {
    private String id;
    private String title;
    private String logo;
    private String contentSourceId;
    private int status;
    private String videoUrl;
    private String viewVideoUrl;

    public NetMediaMeta() {
    }

    protected NetMediaMeta(Parcel in) {
        id = in.readString();
        title = in.readString();
        logo = in.readString();
        contentSourceId = in.readString();
        status = in.readInt();
        videoUrl = in.readString();
        viewVideoUrl = in.readString();
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    /** The image URL (for a video: its poster). */
    public String getLogo() { return logo; }
    public void setLogo(String logo) { this.logo = logo; }
    public String getContentSourceId() { return contentSourceId; }
    public void setContentSourceId(String contentSourceId) { this.contentSourceId = contentSourceId; }
    /** Transcoding status of a video: 1 waiting, 2 transcoding, 3 done, 4 published, 5 failed. */
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getVideoUrl() { return videoUrl; }
    public void setVideoUrl(String videoUrl) { this.videoUrl = videoUrl; }
    public String getViewVideoUrl() { return viewVideoUrl; }
    public void setViewVideoUrl(String viewVideoUrl) { this.viewVideoUrl = viewVideoUrl; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(logo);
        dest.writeString(contentSourceId);
        dest.writeInt(status);
        dest.writeString(videoUrl);
        dest.writeString(viewVideoUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NetMediaMeta> CREATOR = new Creator<NetMediaMeta>() {
        @Override
        public NetMediaMeta createFromParcel(Parcel in) {
            return new NetMediaMeta(in);
        }

        @Override
        public NetMediaMeta[] newArray(int size) {
            return new NetMediaMeta[size];
        }
    };
}
