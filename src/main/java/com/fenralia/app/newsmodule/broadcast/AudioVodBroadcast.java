/*
 * Routes each received Intent by its action string to one method of the AudioVodBroad handler;
 * unlisted actions are ignored.
 */
package com.fenralia.app.newsmodule.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Events of the on-demand audio service: "AudioVod_UpdateTime" (position), "AudioVodComplete"
 * (end of track), "SeekComplete" and "toggle_vod_audio" (play/pause).
 */
public class AudioVodBroadcast extends BroadcastReceiver {
    public AudioVodBroad audioVodBroadHandler;
    /**
     * Not used inside this class; the owner sets and reads it to track registration.
     */
    public boolean isRegits;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (audioVodBroadHandler == null || intent == null) return;
        String action = intent.getAction();
        // The constant goes first in equals, so an intent with a null action matches no branch
        // instead of throwing.
        if ("AudioVod_UpdateTime".equals(action)) {
            audioVodBroadHandler.updateCurrentTime(intent);
        } else if ("AudioVodComplete".equals(action)) {
            audioVodBroadHandler.audioComplete(intent);
        } else if ("SeekComplete".equals(action)) {
            // Unlike the other callbacks, seekComplete receives no Intent, so any extras on a
            // "SeekComplete" broadcast are not passed on.
            audioVodBroadHandler.seekComplete();
        } else if ("toggle_vod_audio".equals(action)) {
            audioVodBroadHandler.togglePauseAudio(intent);
        }
    }

    public interface AudioVodBroad {
        void updateCurrentTime(Intent intent);

        void audioComplete(Intent intent);

        void seekComplete();

        void togglePauseAudio(Intent intent);
    }
}
