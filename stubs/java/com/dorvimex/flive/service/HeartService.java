// Stand-in for the FlyLive live-room SDK (com.dorvimex.flive, a vendor module not in this tree and served by no registry): keeps a
// broadcast alive: started with "type" 0 it sends the "com.dorvimex.imservice.broadcast" heartbeat broadcast every 10 s
// (FLLivePushManager answers with a heartbeat request); "type" 1 or stopping the service ends it.
package com.dorvimex.flive.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

public class HeartService extends Service {
    public static final String ACTION = "com.dorvimex.imservice.broadcast";
    public static final long INTERVAL_MS = 10_000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable beat = new Runnable() {
        @Override
        public void run() {
            sendBroadcast(new Intent(ACTION).setPackage(getPackageName()));
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handler.removeCallbacks(beat);
        if (intent != null && intent.getIntExtra("type", 0) == 1) {
            stopSelf();
        } else {
            handler.postDelayed(beat, INTERVAL_MS);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(beat);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
