package com.fenralia.app.reslib.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Hears ACTION_CLOSE_SYSTEM_DIALOGS, which the system sends when the home ("homekey") or recent
 * apps ("recentapps") key is pressed; the last reason is kept in lastReason.
 */
public class HomeBtnReciver extends BroadcastReceiver {
    public static final String REASON_HOME_KEY = "homekey";
    public static final String REASON_RECENT_APPS = "recentapps";
    public String lastReason;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            lastReason = intent.getStringExtra("reason");
            Log.d("HomeBtnReciver", "system dialogs closed: " + lastReason);
        }
    }
}
