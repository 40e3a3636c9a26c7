/*
 * A plain fastjson bean for one video in the detail reply. Unlike the list-item class of the same
 * name, it does not implement Parcelable.
 */
package com.lanmelor.model.itemdetail;

/**
 * One video of a community dynamic's detail.
 */
public class DynamicVideoDtoList {
    private String poster;
    private String videoUrl;

    public String getPoster() { return poster; }
    public void setPoster(String poster) { this.poster = poster; }
    public String getVideoUrl() { return videoUrl; }
    public void setVideoUrl(String videoUrl) { this.videoUrl = videoUrl; }
}
