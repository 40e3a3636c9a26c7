/*
 * Holds one live entry as plain fields with getter and setter pairs and no checks. List and string
 * fields stay null when the response leaves them out.
 */
package com.fenralia.app.newsmodule.microlive;

import java.util.List;

/**
 * One entry of a micro live feed (text, images or a video); fields are filled by name from the response.
 */
public class Lives {
    private int id;
    private String content;
    /**
     * The image addresses in order; null when not set.
     */
    private List<String> image;
    private String videopath;
    /**
     * Both time fields are kept as the text received; nothing here parses or formats them.
     */
    private String publishdate_format;
    private String publishtime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getImage() {
        return image;
    }

    public void setImage(List<String> image) {
        this.image = image;
    }

    public String getVideopath() {
        return videopath;
    }

    public void setVideopath(String videopath) {
        this.videopath = videopath;
    }

    public String getPublishdate_format() {
        return publishdate_format;
    }

    public void setPublishdate_format(String publishdate_format) {
        this.publishdate_format = publishdate_format;
    }

    public String getPublishtime() {
        return publishtime;
    }

    public void setPublishtime(String publishtime) {
        this.publishtime = publishtime;
    }
}
