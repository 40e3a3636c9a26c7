/*
 * Wraps LocalBroadcastManager behind one shared instance, so the module's screens can register,
 * unregister and send in-process broadcasts. Each method returns quietly, without throwing, when
 * the context is null, and register and unregister do the same when the receiver is null.
 */
package com.example.circleandburst.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * In-app broadcasts of the circle module (e.g. "logout_receiver" sent by the host's login screens,
 * received by the circle lists to reload).
 */
public class BroadCastManager {

    /**
     * Created eagerly when the class loads. The private constructor keeps it the only instance.
     */
    private static final BroadCastManager INSTANCE = new BroadCastManager();

    public static BroadCastManager getInstance() {
        return INSTANCE;
    }

    private BroadCastManager() {
    }

    public void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (context == null || receiver == null) return;
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    public void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        if (context == null || receiver == null) return;
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    public void sendBroadCast(Context context, Intent intent) {
        // Only the context is guarded here, and the intent is passed on as given.
        if (context == null) return;
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
