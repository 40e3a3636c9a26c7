/*
 * Routes each received Intent by its action string to one method of the AudioLiveBroad handler.
 * Any other action is ignored.
 */
package com.fenralia.app.newsmodule.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Events of the live audio service: "AudioLive_UpdateTime" (position), "AudioLiveComplete" (end)
 * and "toggle_live_audio" (play/pause from the notification or another page).
 */
public class AudioLiveBroadcast extends BroadcastReceiver {
    /**
     * Set by the owner; while it is null onReceive returns at once.
     */
    public AudioLiveBroad audioLiveBroadHanlder;
    /**
     * Neither read nor written by this class; the owner keeps it to track registration.
     */
    public boolean registed;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (audioLiveBroadHanlder == null || intent == null) return;
        String action = intent.getAction();
        // The constant-first equals calls stay false for a null action, so an intent with no
        // action falls through every branch and is ignored.
        if ("AudioLive_UpdateTime".equals(action)) {
            audioLiveBroadHanlder.updateCurrentTime(intent);
        } else if ("AudioLiveComplete".equals(action)) {
            audioLiveBroadHanlder.audioComplete(intent);
        } else if ("toggle_live_audio".equals(action)) {
            audioLiveBroadHanlder.togglePauseAudio(intent);
        }
    }

    public interface AudioLiveBroad {
        void togglePauseAudio(Intent intent);

        void audioComplete(Intent intent);

        void updateCurrentTime(Intent intent);
    }
}
