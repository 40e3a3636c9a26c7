/*
 * Plain holder for one short video card: texts, poster and a list of video addresses. Each field
 * is set through a setter and read back by a getter, with no checks or defaults.
 */
package com.fenralia.app.newsmodule.model;

import java.util.ArrayList;

/**
 * One card of the short video row (component 32): type selects the card layout (the row's mode,
 * or 2 for the trailing "more" tile).
 */
public class SmallVideoMod {
    /**
     * 0 until set, like every int here; the strings and videoAddress stay null until their setters
     * run.
     */
    private int type;
    private String title;
    /**
     * Kept as a String, not a number, so it is shown exactly as it was set.
     */
    private String hitCount;
    private String author;
    private String source;
    private String poster;
    /**
     * May be null. getVideoAddress returns this stored list itself, so changes made through it
     * change this card.
     */
    private ArrayList<Address> videoAddress;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHitCount() {
        return hitCount;
    }

    public void setHitCount(String hitCount) {
        this.hitCount = hitCount;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public ArrayList<Address> getVideoAddress() {
        return videoAddress;
    }

    public void setVideoAddress(ArrayList<Address> videoAddress) {
        this.videoAddress = videoAddress;
    }
}
