package com.fenralia.app.cloud.ijkplayers.listener;

/**
 * Events of the VideoPlayer view: the playback events plus full-screen changes, resume, the time label and the end
 * of the completion ad.
 */
public interface VideoPlayerListener extends PlayerListener {
    void ontoggleFullScreen(int currentMediaIndex, boolean isFullScreen);

    void onResume(int currentMediaIndex);

    void onVideoComletionAd();

    /**
     * The time label changed: current time and total time in seconds.
     */
    void onVideoTimeUpdate(int currentTime, int totalTime);
}
