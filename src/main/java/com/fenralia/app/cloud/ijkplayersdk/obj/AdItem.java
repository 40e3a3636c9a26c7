package com.fenralia.app.cloud.ijkplayersdk.obj;

/**
 * A start / pause / end ad of the player: an image shown for countDown seconds or a video;
 * linkUrl is opened when it is clicked, canClose lets the viewer close it.
 */
public class AdItem {
    public String url;
    public boolean isVideo;
    public int countDown;
    public String linkUrl;
    public boolean canClose;

    public String getUrl() {
        return url;
    }

    public boolean getIsVideo() {
        return isVideo;
    }

    public int getCountDown() {
        return countDown;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public boolean isCanClose() {
        return canClose;
    }

    public void setCanClose(boolean canClose) {
        this.canClose = canClose;
    }
}
