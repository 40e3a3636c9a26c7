// Stand-in for DKPlayer 3.2's com.dueeeke.videoplayer.controller.ControlWrapper (not served by any registry):
// what a control component may ask of the player.
package com.dueeeke.videoplayer.controller;

import com.dueeeke.videoplayer.player.VideoView;

public class ControlWrapper {
    private final VideoView<?> mPlayer;

    public ControlWrapper(VideoView<?> player) {
        mPlayer = player;
    }

    public void togglePlay() {
        if (mPlayer.isPlaying()) mPlayer.pause();
        else mPlayer.start();
    }

    public boolean isPlaying() { return mPlayer.isPlaying(); }

    public long getDuration() { return mPlayer.getDuration(); }

    public long getCurrentPosition() { return mPlayer.getCurrentPosition(); }

    public void seekTo(long pos) { mPlayer.seekTo(pos); }
}
