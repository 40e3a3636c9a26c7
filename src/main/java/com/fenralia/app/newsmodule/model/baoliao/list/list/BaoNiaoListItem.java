/*
 * Bean for one tip-off, filled by fastjson through its setters, plus two public fields the list UI
 * keeps on the same object. image holds image strings and video holds JSON strings.
 * BaoNiaoMedia.parseBaoLiaoMediaList turns both into grid cells, which can be stored in
 * baoNiaoMediaList. showAll records whether the text is expanded. No field has a default beyond
 * Java's, so the lists and strings are null until set.
 */
package com.fenralia.app.newsmodule.model.baoliao.list.list;

import java.util.List;

/**
 * A tip-off (爆料) in a list, read with fastjson from the item JSON: who posted it, its column,
 * text, images and videos (each video a JSON text with its poster and addresses), counters and
 * review state. baoNiaoMediaList and showAll are view state (the built media grid, whether the
 * text is expanded).
 */
public class BaoNiaoListItem {
    private long id;
    private String uid;
    private String title;
    private String content;
    private String logo;
    private String avatar;
    private String nickName;
    /**
     * catalogId is an int, while id is a long.
     */
    private int catalogId;
    private String catalogName;
    /**
     * The three counters are longs and stay 0 when the JSON omits them.
     */
    private long favorCount;
    private long commentCount;
    private long hitCount;
    /**
     * status and is_display are ints kept as given; this class does not interpret their values.
     */
    private int status;
    private int is_display;
    private String shareHtml;
    private String addTime_format;
    /**
     * Each entry becomes an image cell, placed after all the video cells.
     */
    private List<String> image;
    /**
     * Each entry is a JSON text. One that fails to parse is dropped from the grid but stays in
     * this list.
     */
    private List<String> video;

    /**
     * Null until assigned; the list from parseBaoLiaoMediaList puts videos before images.
     */
    public List<BaoNiaoMedia> baoNiaoMediaList;
    /**
     * false by default, so the text starts collapsed.
     */
    public boolean showAll;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(int catalogId) {
        this.catalogId = catalogId;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public long getFavorCount() {
        return favorCount;
    }

    public void setFavorCount(long favorCount) {
        this.favorCount = favorCount;
    }

    public long getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(long commentCount) {
        this.commentCount = commentCount;
    }

    public long getHitCount() {
        return hitCount;
    }

    public void setHitCount(long hitCount) {
        this.hitCount = hitCount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIs_display() {
        return is_display;
    }

    public void setIs_display(int is_display) {
        this.is_display = is_display;
    }

    public String getShareHtml() {
        return shareHtml;
    }

    public void setShareHtml(String shareHtml) {
        this.shareHtml = shareHtml;
    }

    public String getAddTime_format() {
        return addTime_format;
    }

    public void setAddTime_format(String addTime_format) {
        this.addTime_format = addTime_format;
    }

    public List<String> getImage() {
        return image;
    }

    /**
     * Both list setters keep the given list itself, so a later change to the caller's list shows
     * up here.
     */
    public void setImage(List<String> image) {
        this.image = image;
    }

    public List<String> getVideo() {
        return video;
    }

    public void setVideo(List<String> video) {
        this.video = video;
    }
}
