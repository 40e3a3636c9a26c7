package com.fenralia.app.cloud.ijkplayersdk.video;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Helpers shared by the list (multi) player and the pages hosting it: the local broadcasts that make the hosts leave
 * full screen (outFullbord) or close the small player (closeThe), whether a list player is full screen, and the
 * activity behind a view's context.
 */
public class MultiUtils {
    public static final String outFullbord = "com.fenralia.app.cloud.multi.out_full_screen";
    public static final String closeThe = "com.fenralia.app.cloud.multi.close_player";

    /**
     * True while a list player fills the screen.
     */
    public static boolean isFull = false;

    /**
     * The activity a (possibly wrapped) context belongs to, or null.
     */
    public static Activity scanForActivity(Context context) {
        if (context == null) {
            return null;
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            return scanForActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * Asks the hosting pages to close their small/list player.
     */
    public static void sendClosePlayerBrode(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(closeThe));
    }
}
