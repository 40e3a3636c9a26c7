/*
 * Carries the description of one page or content item (channel, content and media ids, title, url,
 * publish time and an int content type) so it can pass between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor share one fixed layout of six strings followed by one
 * int. CREATOR is the entry the framework calls to rebuild an instance from that layout.
 */
package com.solmelio.module_uar.bean.param;

import android.os.Parcel;
import android.os.Parcelable;

public class PageInfoBean implements Parcelable {

    public String channelId;
    public String contentId;
    public String mediaId;
    public String title;
    public String url;
    public String pubTime;

    public int contentType;


    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getPubTime() {
        return pubTime;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public PageInfoBean() {
    }


    /**
     * The argument order here (title, url, pubTime, mediaId) differs from the parcel order, where
     * mediaId comes right after contentId, so callers must follow this signature and not the field
     * list.
     */
    public PageInfoBean(String channelId, String contentId, String title, String url, String pubTime, String mediaId, int contentType) {
        this.channelId = channelId;
        this.contentId = contentId;
        this.title = title;
        this.url = url;
        this.pubTime = pubTime;
        this.mediaId = mediaId;
        this.contentType = contentType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the wire format that PageInfoBean(Parcel) reads back one for one. Reordering a
     * write, or adding a field here without the same change there, shifts every later value:
     * swapping title and url would read each into the other. Null strings are written as null and
     * read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.channelId);
        dest.writeString(this.contentId);
        dest.writeString(this.mediaId);
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeString(this.pubTime);
        dest.writeInt(contentType);
    }

    public PageInfoBean(Parcel in) {
        this.channelId = in.readString();
        this.contentId = in.readString();
        this.mediaId = in.readString();
        this.title = in.readString();
        this.url = in.readString();
        this.pubTime = in.readString();
        this.contentType = in.readInt();
    }

    public static final Creator<PageInfoBean> CREATOR = new Creator<PageInfoBean>() {
        @Override
        public PageInfoBean createFromParcel(Parcel source) {
            return new PageInfoBean(source);
        }

        @Override
        public PageInfoBean[] newArray(int size) {
            return new PageInfoBean[size];
        }
    };
}
