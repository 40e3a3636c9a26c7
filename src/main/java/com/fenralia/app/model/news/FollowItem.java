package com.fenralia.app.model.news;

/**
 * One interest tag of api/member/tag: its name (what is sent back when the user picks it) and
 * its picture.
 */
public class FollowItem {
    private String tagName;
    private String tagImage;

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getTagImage() {
        return tagImage;
    }

    public void setTagImage(String tagImage) {
        this.tagImage = tagImage;
    }
}
