package com.fenralia.app.cloud.ijkplayersdk.obj;

/**
 * A share target shown in the player's share panel: its icon and label.
 */
public class ShareItem {
    private int imgId;
    private String title;

    public ShareItem() {
    }

    public ShareItem(int imgId, String title) {
        this.imgId = imgId;
        this.title = title;
    }

    public int getImgId() {
        return imgId;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
