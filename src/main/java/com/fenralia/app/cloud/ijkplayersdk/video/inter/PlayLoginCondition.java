package com.fenralia.app.cloud.ijkplayersdk.video.inter;

/**
 * App-wide rule whether playing a video needs a logged-in user (set on VideoPlayer.playLoginCondition).
 */
public interface PlayLoginCondition {
    boolean needLogin();
}
