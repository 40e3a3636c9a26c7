// Stand-in for the Baidu Location SDK (BaiduLBS location jar, not served by any registry): the locating service. There is no positioning here:
// start() delivers, on the main thread, the location set with setMockLocation, or else a result of
// type TypeNetWorkException (no fix).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static BDLocation mockLocation;

    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption locOption = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    /**
     * The location that every client delivers from now on; null for none.
     */
    public static void setMockLocation(BDLocation location) {
        mockLocation = location;
    }

    public LocationClientOption getLocOption() {
        return locOption;
    }

    public void setLocOption(LocationClientOption option) {
        this.locOption = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) return;
                BDLocation location = mockLocation;
                if (location == null) {
                    location = new BDLocation();
                    location.setLocType(BDLocation.TypeNetWorkException);
                }
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void requestLocation() {
        start();
    }

    public void stop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }
}
