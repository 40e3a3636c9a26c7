/*
 * Singleton facade for the SDK. init copies credentials into the static config and stores the
 * application context. It then seeds and schedules location capture on the recorder, picks a
 * motion sensor, registers lifecycle callbacks, and resets stored start counters. Only after that
 * does it set the delegate. The public event methods forward to that delegate and only log an
 * error while it is null, so init must run first. Other classes read the static config and context
 * through getConfig and getContext.
 */
package com.elnonia.analysisSDK;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mmkv.MMKV;
import com.elnonia.analysisSDK.data.AnalyticsConfig;
import com.elnonia.analysisSDK.data.LocationData;
import com.elnonia.analysisSDK.util.AnalysisRecorder;
import com.elnonia.analysisSDK.util.AnalyticsStore;
import com.elnonia.analysisSDK.util.DeviceInfo2;
import com.elnonia.analysisSDK.util.LocationTimeoutTask;
import com.elnonia.analysisSDK.util.LocationUpdateListener;
import com.elnonia.analysisSDK.util.Logger;

import java.util.Timer;

public class ElnoniaAnalytics {

    /**
     * volatile pairs with the double-checked locking in getInstance, so another thread never sees
     * a partly constructed instance.
     */
    private volatile static ElnoniaAnalytics instance;
    /**
     * The config is created when the class loads and is shared by all callers. init overwrites its
     * fields, and AnalyticsUtil changes activeDurationEnabled on this same object.
     */
    private static AnalyticsConfig config = new AnalyticsConfig();

    /**
     * The delegate stays null until the end of a successful init. Early returns in init leave it
     * null.
     */
    private IAnalytics delegate;

    public static final String TAG = "ElnoniaAnalysisSdkLog";

    /**
     * The outer check skips the lock once the instance exists. The inner check stops two racing
     * threads from each creating one.
     */
    public static ElnoniaAnalytics getInstance() {
        if (instance == null) {
            synchronized (ElnoniaAnalytics.class) {
                if (instance == null) {
                    instance = new ElnoniaAnalytics();
                }
            }
        }
        return instance;
    }

    /**
     * If appid or appSecret is empty, init returns before changing any state. A null or empty
     * channel is stored as "", for example init(ctx, "a", "s", null) leaves config.channel equal
     * to "".
     */
    public void init(Context context, String appid, String appSecret, String channel) {

        if (instance == null) {
            Logger.error(TAG, "请先初始化");
            return;
        }

        if (TextUtils.isEmpty(appid)) {
            Logger.error(TAG, "appid不能为空");
            return;
        }

        if (TextUtils.isEmpty(appSecret)) {
            Logger.error(TAG, "appSecret不能为空");
            return;
        }

        if (TextUtils.isEmpty(channel)) {
            channel = "";
        }

        config.channel = channel;
        config.appId = appid;
        config.appSecret = appSecret;

        // The context must be set before the location and sensor steps, because they read it back
        // through getContext.
        setContext(context);

        AnalysisRecorder mRecorder = AnalysisRecorder.getInstance();
        try {
            if (getContext() != null) {
                LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
                locationManager.getProviders(true);
                // Both location permissions are required; if either is missing, the whole location
                // setup is skipped and init continues.
                if (DeviceInfo2.hasPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) &&
                        DeviceInfo2.hasPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    Location l = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);

                    LocationUpdateListener locationUpdateListener = new LocationUpdateListener(mRecorder,locationManager);
                    // Any earlier timeout task and timer are cancelled first, so repeated init
                    // calls leave only one timer pending.
                    if (mRecorder.locationTimerTask != null) {
                        mRecorder.locationTimerTask.cancel();
                        mRecorder.locationTimerTask = null;
                    }
                    if (mRecorder.locationTimer != null) {
                        mRecorder.locationTimer.cancel();
                        mRecorder.locationTimer = null;
                    }
                    mRecorder.locationTimerTask = new LocationTimeoutTask(mRecorder,locationManager, locationUpdateListener);
                    mRecorder.locationTimer = new Timer();
                    // 180 * 1000L is 180000 ms. The task receives the manager and the listener it
                    // was built with.
                    mRecorder.locationTimer.schedule(mRecorder.locationTimerTask, 180 * 1000L);
                    // GPS updates are requested with a minimum interval of 1000 ms and a minimum
                    // distance of 100 m between callbacks.
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 100f, locationUpdateListener);

                    // The last known location can be null. In that case recorder.location keeps
                    // whatever value it already had.
                    if (l != null) {
                        Double latitude = l.getLatitude(); //纬度
                        Double longitude = l.getLongitude(); //经度
                        Logger.error("Latitude", String.valueOf(latitude));
                        Logger.error("Longitude", String.valueOf(longitude));
                        if (mRecorder.location == null) {
                            mRecorder.location = new LocationData();
                        }
                        mRecorder.location.longitude = l.getLongitude();
                        mRecorder.location.latitude = l.getLatitude();
                    }
                }
            }
        } catch (Exception e) {
            // An exception anywhere in location setup is only printed, so the sensor, lifecycle
            // and delegate steps still run.
            e.printStackTrace();
        }

        if (getContext() != null) {
            mRecorder.sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
            if (mRecorder.sensorManager != null) {
                // The gyroscope is preferred and the accelerometer is the fallback. The sensor
                // stays null if the device has neither.
                mRecorder.sensor = mRecorder.sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
                if (mRecorder.sensor == null) {
                    mRecorder.sensor = mRecorder.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                }
            }
        }

        if (context != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                Application app = (Application) context.getApplicationContext();
                // Unregistering first keeps a second init from registering the same callbacks
                // object twice.
                app.unregisterActivityLifecycleCallbacks(mRecorder.lifecycleCallbacks);
                app.registerActivityLifecycleCallbacks(mRecorder.lifecycleCallbacks);
            }
        }

        // The delegate is assigned only after setup, so event calls made earlier log an error and
        // return.
        delegate = new AnalyticsUtil();

        Logger.setLevel(Logger.NONE);
        /* MMKV 初始化 */
        MMKV.initialize(context.getApplicationContext());
        /* 如果是在主进程，重置统计信息到初始状态 */
        if (AnalyticsStore.isMainProcess(context)) {
            // Only in the main process are the start count and start time reset to 0 on every
            // init.
            AnalyticsStore.saveStartCount(0);
            AnalyticsStore.saveStartTime(0L);
        }
        AnalysisRecorder.getInstance();
        // The secret is masked in this log line; appid and channel are printed as given.
        Log.v(TAG,"初始化成功\n appid="+appid+"\n appSecret=****** \n channel="+channel+"\n environment="+AnalysisRecorder.getFlag());
    }

    public static AnalyticsConfig getConfig() {
        return config;
    }

    /**
     * This holds the application context, not the Context passed to init.
     */
    private static Context appContext;

    public static Context getContext() {
        return appContext;
    }

    public void setContext(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * startUp, readNews and setActiveDurationEnabled all follow the same pattern: a null check on
     * the delegate, then a plain forward.
     */
    public void startUp() {
        if (delegate == null) {
            Logger.error(TAG, "请先初始化");
            return;
        }
        delegate.startUp();
    }

    public void readNews(String url) {
        if (delegate == null) {
            Logger.error(TAG, "请先初始化");
            return;
        }
        delegate.readNews(url);
    }

    public void setActiveDurationEnabled(boolean enabled) {
        if (delegate == null) {
            Logger.error(TAG, "请先初始化");
            return;
        }
        delegate.setActiveDurationEnabled(enabled);
    }
}
