package com.fenralia.app.cloud.ijkplayers.listener;

/**
 * Playback events of a player (MusicPlayer, and VideoPlayer through VideoPlayerListener); each carries the index of
 * the media item concerned.
 */
public interface PlayerListener {
    void onstartBuffer(int currentMediaIndex);

    void onEndBuffer(int currentMediaIndex);

    void onPlayingBufferCache(int currentMediaIndex, int percent);

    /**
     * Position update: the current position and the duration (same unit as the player reports).
     */
    void onSeek(int currentMediaIndex, long position, long duration);

    void oncomplete(int currentMediaIndex);

    void onstop(int currentMediaIndex);

    void onError(int currentMediaIndex, int what, int extra);

    void onPrepared(int currentMediaIndex);

    void onSeekComplete(int currentMediaIndex);

    void onpause(int currentMediaIndex);
}
