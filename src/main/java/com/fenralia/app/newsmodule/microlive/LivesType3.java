/*
 * Data holder for one live-feed entry, filled through setters and read through getters.
 * getMainVideopath is the only accessor with logic: it removes every double-quote character from
 * the stored main video path on each read. Its setter keeps the raw value, so the field itself
 * still carries the quotes. mainType, id and aid are ints, while status, liveStatus, topflag and
 * type are kept as strings.
 */
package com.fenralia.app.newsmodule.microlive;

import android.text.TextUtils;

public class LivesType3 {
    private int id;

    private String imagepath;
    private String liveStatus;
    private int mainType;
    private String mainVideopath;
    private String publishdate_format;
    private String publishdate;
    private String content;
    private String summary;
    private String style;
    private int aid;
    private String mainImagepath;
    private String avatar;
    private String realname;
    private String status;
    private String topflag;
    private String type;
    private String videopath;

    public String getImagepath() {
        return imagepath;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }

    public String getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(String liveStatus) {
        this.liveStatus = liveStatus;
    }

    public int getMainType() {
        return mainType;
    }

    public void setMainType(int mainType) {
        this.mainType = mainType;
    }

    public String getMainVideopath() {
        // The empty check passes null and "" through unchanged. Any other value has all double
        // quotes removed, so a stored value of "clip.mp4" wrapped in quotes comes back as
        // clip.mp4.
        if (!TextUtils.isEmpty(mainVideopath)) {

            // replaceAll treats its first argument as a regex, but a lone double quote has no
            // special meaning there, so it matches literally.
            String url = mainVideopath.replaceAll("\"","");

            return url;

        }
        return mainVideopath;
    }

    public void setMainVideopath(String mainVideopath) {
        // Stores the value as given; quote stripping happens only in getMainVideopath, so the
        // field can differ from what that getter returns.
        this.mainVideopath = mainVideopath;


    }

    public String getMainImagepath() {
        return mainImagepath;
    }

    public void setMainImagepath(String mainImagepath) {
        this.mainImagepath = mainImagepath;
    }

    public String getPublishdate_format() {
        return publishdate_format;
    }

    public void setPublishdate_format(String publishdate_format) {
        this.publishdate_format = publishdate_format;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public int getAid() {
        return aid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setPublishdate(String publishdate) {
        this.publishdate = publishdate;
    }

    public String getPublishdate() {
        return publishdate;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getRealname() {
        return realname;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setTopflag(String topflag) {
        this.topflag = topflag;
    }

    public String getTopflag() {
        return topflag;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setVideopath(String videopath) {
        this.videopath = videopath;
    }

    /**
     * Returned raw, unlike getMainVideopath, so any quotes in videopath reach the caller.
     */
    public String getVideopath() {
        return videopath;
    }

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
