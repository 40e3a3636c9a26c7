/*
 * Sends statistics requests as broadcasts limited to this app's package, each carrying the package
 * name, the InvokeStatistic code and a type. Start-up and first-activation requests go out at
 * once. Clicks are collected in a static buffer shared by all callers and leave as a single
 * broadcast once ten have gathered.
 */
package com.fenralia.app.reslib.util;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.fenralia.app.reslib.broadcast.AppGlobalBroadcast;

import java.util.ArrayList;

/**
 * Starts the usage statistics of StatisticService through the global broadcast
 * (AppGlobalService): type 1 start-up, 2 first activation, 3 item clicks (sent in batches).
 */
public class StatisticUtil {
    public static final int TYPE_START = 1;
    public static final int TYPE_ACTIVE = 2;
    public static final int TYPE_CLICK = 3;
    /**
     * Clicks are sent once this many are buffered.
     */
    public static final int CLICK_BUFFER_SIZE = 10;

    /**
     * Shared across threads; every access locks on the list itself.
     */
    static final ArrayList<Parcelable> clickBuffer = new ArrayList<>();

    public static void callStartStatistic(Context context) {
        context.sendBroadcast(createIntent(context, TYPE_START));
    }

    public static void callFirstOpenStatistic(Context context) {
        context.sendBroadcast(createIntent(context, TYPE_ACTIVE));
    }

    public static void addClickBuffer(Context context, Parcelable item) {
        ArrayList<Parcelable> items = null;
        // The copy and clear happen together under the lock, so each click is sent exactly once.
        // The broadcast goes out after the lock is released. Example: with nine buffered, the next
        // add reaches ten, so all ten are copied and the buffer is emptied.
        synchronized (clickBuffer) {
            clickBuffer.add(item);
            if (clickBuffer.size() >= CLICK_BUFFER_SIZE) {
                items = new ArrayList<>(clickBuffer);
                clickBuffer.clear();
            }
        }
        if (items != null) {
            Intent intent = createIntent(context, TYPE_CLICK);
            intent.putParcelableArrayListExtra("data", items);
            context.sendBroadcast(intent);
        }
    }

    static Intent createIntent(Context context, int type) {
        Intent intent = new Intent(AppGlobalBroadcast.AppGlobalBroadcast);
        // Restricting the broadcast to this package means only receivers inside the app get it.
        intent.setPackage(context.getPackageName());
        intent.putExtra("pkg", context.getPackageName());
        intent.putExtra("code", AppGlobalBroadcast.InvokeStatistic);
        intent.putExtra("type", type);
        return intent;
    }
}
