package com.fenralia.app.newsmodule.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Events of the on-demand audio service: "AudioVod_UpdateTime" (position), "AudioVodComplete"
 * (end of track), "SeekComplete" and "toggle_vod_audio" (play/pause).
 */
public class AudioVodBroadcast extends BroadcastReceiver {
    public AudioVodBroad audioLiveBroadHanlder;
    public boolean isRegits;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (audioLiveBroadHanlder == null || intent == null) return;
        String action = intent.getAction();
        if ("AudioVod_UpdateTime".equals(action)) {
            audioLiveBroadHanlder.updateCurrentTime(intent);
        } else if ("AudioVodComplete".equals(action)) {
            audioLiveBroadHanlder.audioComplete(intent);
        } else if ("SeekComplete".equals(action)) {
            audioLiveBroadHanlder.seekComplete();
        } else if ("toggle_vod_audio".equals(action)) {
            audioLiveBroadHanlder.togglePauseAudio(intent);
        }
    }

    public interface AudioVodBroad {
        void updateCurrentTime(Intent intent);

        void audioComplete(Intent intent);

        void seekComplete();

        void togglePauseAudio(Intent intent);
    }
}
