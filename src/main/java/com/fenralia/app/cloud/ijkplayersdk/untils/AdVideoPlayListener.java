package com.fenralia.app.cloud.ijkplayersdk.untils;

import com.fenralia.app.cloud.ijkplayers.listener.AdPlayListener;
import com.fenralia.app.cloud.ijkplayers.listener.VideoPlayerListener;
import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer;

/**
 * Told by the ad view when the whole run of start or end ads is over: after the start ads the video itself plays,
 * after the end ads the player shows its controls (with the replay button) again.
 */
public class AdVideoPlayListener {
    private final VideoPlayer player;

    public AdVideoPlayListener(VideoPlayer player) {
        this.player = player;
    }

    public void onAdPlayComplete(boolean isStartAd) {
        player.removeAdImageMsg();
        player.hideAdvertiseView();
        player.hideAdcontrolview();
        player.adVideoView.hide();
        player.hideAdTime();
        if (isStartAd) {
            player.adComplete(true, AdPlayListener.ADType.START_AD);
            if (player.flag) {
                player.showLoadingView();
            }
            player.playobj(player.currentMediaIndex);
        } else {
            player.showControlerView();
            player.adComplete(true, AdPlayListener.ADType.END_AD);
            for (VideoPlayerListener listener : player.listhandle) {
                listener.onVideoComletionAd();
            }
        }
    }
}
