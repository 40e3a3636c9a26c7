/*
 * Passes each delivered Intent, whatever its action, to the single registered
 * AudioBackgroudHandle.
 */
package com.fenralia.app.newsmodule.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands the floating player's "ShowAction" / "HideAction" broadcasts to the home page.
 */
public class AudioBackgroundBroad extends BroadcastReceiver {
    /**
     * Set by the owner after construction; while it is null every broadcast is dropped.
     */
    public AudioBackgroudHandle handle;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent is also dropped, so handleAudioAction always receives a non-null Intent.
        if (handle != null && intent != null) {
            handle.handleAudioAction(intent);
        }
    }

    public interface AudioBackgroudHandle {
        void handleAudioAction(Intent intent);
    }
}
