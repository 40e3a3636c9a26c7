package com.fenralia.app.cloud.ijkplayersdk.untils;

import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer;

/**
 * Drives an image ad shown before (start) or after (end) the video: once the image shows, the player's one-second
 * countdown (message 202) runs; when it ends (message 203) or the image fails, the next ad plays, or after the last
 * one the ad run is over.
 */
public class AdImageListener {
    protected final VideoPlayer player;
    protected boolean isAdStart;
    protected boolean isLast;

    public AdImageListener(VideoPlayer player) {
        this.player = player;
    }

    public void setIsAdStart(boolean isAdStart) {
        this.isAdStart = isAdStart;
    }

    public void setIsLast(boolean isLast) {
        this.isLast = isLast;
    }

    /**
     * The ad image is on screen: start its countdown.
     */
    public void onImageShow() {
        player.showAdTime();
        player.sendAdImageMsg();
    }

    /**
     * The countdown is over (or the image could not be shown).
     */
    public void onTimeEnd() {
        player.removeAdImageMsg();
        if (isLast) {
            player.adVideoPlayListener.onAdPlayComplete(isAdStart);
        } else {
            player.adVideoView.PlayAdVideo(player.adVideoView.getCurrentIndex() + 1);
        }
    }
}
