package com.fenralia.app.newsmodule.model;

/**
 * A video download record (rows of the "downloading" and "downloadcomplete" tables). isXj "1"
 * marks an episode of a drama series (xjName/xjID = series), types "0" a drama episode whose
 * address is fetched at download time, "1" a direct mp4 url; rate is the chosen quality index.
 */
public class DownLoad {
    private String id;
    private String url;
    private String names;
    private String xjName;
    private String xjID;
    private String isXj;
    private String tagId;
    private String types;
    private String rate;
    /** Ticked in an edit list (not stored). */
    public boolean isChoce;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getNames() {
        return names;
    }

    public void setNames(String names) {
        this.names = names;
    }

    public String getXjName() {
        return xjName;
    }

    public void setXjName(String xjName) {
        this.xjName = xjName;
    }

    public String getXjID() {
        return xjID;
    }

    public void setXjID(String xjID) {
        this.xjID = xjID;
    }

    public String getIsXj() {
        return isXj;
    }

    public void setIsXj(String isXj) {
        this.isXj = isXj;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getTypes() {
        return types;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }
}
