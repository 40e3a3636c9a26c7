package com.fenralia.app.cloud.ijkplayersdk.music;

/**
 * Controls of an audio player over a list of items.
 */
public interface PlayerInterface {
    int getCurrentMediaIndex();

    void setCurrentMediaIndex(int currentMediaIndex);

    void setVolume(float left, float right);
}
