/*
 * Bean for one collected entry, with a getter and setter for every field and no logic. The record
 * id used for deletion is kept apart from source_id, which identifies the collected content.
 */
package com.fenralia.app.newsmodule.model.collection;

/**
 * One collected item: id is the collection record (used to delete it), source and source_id name
 * the collected content, type its kind.
 */
public class CollectionMeta {
    /**
     * id is an int while source_id is a long, so one cannot be passed where the other is expected
     * without a cast.
     */
    private int id;
    /**
     * source and type are ints whose meanings this class does not define.
     */
    private int source;
    private long source_id;
    private int type;
    private String logo;
    private String title;
    private String summary;
    private String url;
    /**
     * Kept as the string the reply sends; it is not parsed into a date here.
     */
    private String created_at;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public long getSource_id() {
        return source_id;
    }

    public void setSource_id(long source_id) {
        this.source_id = source_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
}
