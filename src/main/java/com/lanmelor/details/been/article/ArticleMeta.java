/*
 * Plain bean for one row of a self-media account's item list, filled by FastJSON from the reply's
 * data.meta array. Each setter name matches a JSON key.
 */
package com.lanmelor.details.been.article;

/**
 * One article of a self-media account's article / photo / video tab.
 */
public class ArticleMeta {
    private long id;
    private int type;
    private String title;
    private String logo;
    private String url;
    /**
     * The underscore keeps the setter in line with the JSON key of the same name. The publish time
     * is held as a String.
     */
    private String publishDate_format;
    /**
     * This is a primitive int, so a reply without the key reads as 0.
     */
    private int image_counts;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getLogo() { return logo; }
    public void setLogo(String logo) { this.logo = logo; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getPublishDate_format() { return publishDate_format; }
    public void setPublishDate_format(String publishDate_format) { this.publishDate_format = publishDate_format; }
    public int getImage_counts() { return image_counts; }
    public void setImage_counts(int image_counts) { this.image_counts = image_counts; }
}
