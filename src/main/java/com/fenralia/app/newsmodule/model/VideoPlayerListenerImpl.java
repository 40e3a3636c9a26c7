/*
 * Implements VideoPlayerListener with every callback empty, so a page can subclass it and override
 * only the events it handles. Each callback except onVideoTimeUpdate and onVideoComletionAd
 * receives the index of the current media.
 */
package com.fenralia.app.newsmodule.model;

import com.fenralia.app.cloud.ijkplayers.listener.VideoPlayerListener;

/**
 * Player listener whose callbacks do nothing; pages override the events they need.
 */
public class VideoPlayerListenerImpl implements VideoPlayerListener {

    public void onPrepared(int currentMediaIndex) {
    }

    public void onPlayingBufferCache(int currentMediaIndex, int percent) {
    }

    public void onSeek(int currentMediaIndex, long position, long duration) {
    }

    public void oncomplete(int currentMediaIndex) {
    }

    public void onSeekComplete(int currentMediaIndex) {
    }

    public void onError(int currentMediaIndex, int what, int extra) {
    }

    public void onstartBuffer(int currentMediaIndex) {
    }

    public void onEndBuffer(int currentMediaIndex) {
    }

    public void onstop(int currentMediaIndex) {
    }

    public void ontoggleFullScreen(int currentMediaIndex, boolean isFullScreen) {
    }

    public void onResume(int currentMediaIndex) {
    }

    public void onpause(int currentMediaIndex) {
    }

    /**
     * Takes the current time and the duration as ints, with no media index.
     */
    public void onVideoTimeUpdate(int currentTime, int duration) {
    }

    public void onVideoComletionAd() {
    }
}
