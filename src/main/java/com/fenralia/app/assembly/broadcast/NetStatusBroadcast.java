package com.fenralia.app.assembly.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells its handle whether the network is usable each time the connectivity changes (or a
 * "NetStatusCheck" broadcast asks for it).
 */
public class NetStatusBroadcast extends BroadcastReceiver {

    public NetStatusHandle handle;

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        if (handle != null) {
            handle.netstatusChange(connected);
        }
    }

    public interface NetStatusHandle {
        void netstatusChange(boolean netstatus);
    }
}
