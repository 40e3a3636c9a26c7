package com.fenralia.app.newsmodule.utils;

import android.content.Context;
import android.media.AudioManager;

/**
 * The music stream's volume on a 0 to 100 scale, moved up or down by a step of that scale.
 */
public class AudioMngHelper {
    private final AudioManager audioManager;
    private int voiceStep100 = 2;

    public AudioMngHelper(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public AudioMngHelper setVoiceStep100(int step) {
        voiceStep100 = step;
        return this;
    }

    /** The current volume, 0 to 100. */
    public int get100CurrentVolume() {
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return max <= 0 ? 0 : audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / max;
    }

    /** Raises the volume by one step; returns the new volume (0 to 100). */
    public int addVoice100() {
        return setVoice100(get100CurrentVolume() + voiceStep100);
    }

    /** Lowers the volume by one step; returns the new volume (0 to 100). */
    public int subVoice100() {
        return setVoice100(get100CurrentVolume() - voiceStep100);
    }

    private int setVoice100(int volume100) {
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int target = Math.round(volume100 * max / 100f);
        if (target == audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)) {
            // A step smaller than one device level still moves one level in its direction.
            target += Integer.signum(volume100 - get100CurrentVolume());
        }
        target = Math.max(0, Math.min(max, target));
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, target, 0);
        return get100CurrentVolume();
    }
}
