package com.fenralia.app.cloud.ijkplayersdk.untils;

import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer;

/**
 * Drives the image ad shown while the video is paused: it has no countdown and is taken down when closed or when
 * the image cannot be shown.
 */
public class AdImagePauseListener extends AdImageListener {

    public AdImagePauseListener(VideoPlayer player) {
        super(player);
    }

    @Override
    public void onImageShow() {
    }

    @Override
    public void onTimeEnd() {
        player.hideAdvertiseView();
    }
}
