package com.elnonia.analysisSDK.util;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.tencent.mmkv.MMKV;
import com.elnonia.analysisSDK.ElnoniaAnalytics;
import com.elnonia.analysisSDK.data.LocationData;
import com.elnonia.analysisSDK.data.SensorData;
import com.elnonia.analysisSDK.network.RecordSuccessListener;
import com.elnonia.analysisSDK.network.RecordErrorListener;
import com.elnonia.analysisSDK.network.ApiHeadersRequest;
import com.elnonia.analysisSDK.network.RequestQueueHolder;
import com.elnonia.analysisSDK.network.ResponseCallback;
import com.elnonia.analysisSDK.network.TaggedJsonRequest;

import java.text.SimpleDateFormat;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton that builds one "|"-separated analytics record per event and posts it;
 * also tracks foreground time, battery, motion sensor and last known location to fill that record.
 */
public final class AnalysisRecorder {
    private static volatile AnalysisRecorder instance = null;
    private int screenWidth = 0;
    private int screenHeight = 0;
    private int screenType = 0;
    private int batteryLevel = 0;

    private SensorData acceleration = new SensorData();
    public static boolean reportEnabled = false;
    public static boolean debugEnabled = false;
    /** Where sendRecord posts the records. */
    public static String reportUrl = "https://api.analytics.example/supplementservice/v1/countySdk/log";
    private String imei = "";
    private String configKey = "";
    private String androidId = "";
    public TimerTask locationTimerTask = null;
    public Timer locationTimer = null;
    public LocationData location = new LocationData();
    public SensorManager sensorManager = null;
    public Sensor sensor = null;
    private BatteryReceiver batteryReceiver = null;

    /**
     * Both gyroscope (type 4) and accelerometer (type 1) events write into the same acceleration
     * fields, so the record carries whichever sensor fired last; a values array shorter than 3 is
     * caught and leaves earlier values in place.
     */
    protected SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public final void onAccuracyChanged(Sensor sensor, int i) {
        }

        @Override
        public final void onSensorChanged(SensorEvent sensorEvent) {
            if (sensorEvent != null) {
                if (sensorEvent.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
                    try {
                        float[] values = sensorEvent.values;
                        AnalysisRecorder.this.acceleration.x = values[0];
                        AnalysisRecorder.this.acceleration.y = values[1];
                        AnalysisRecorder.this.acceleration.z = values[2];
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                    try {
                        float[] values = sensorEvent.values;
                        AnalysisRecorder.this.acceleration.x = values[0];
                        AnalysisRecorder.this.acceleration.y = values[1];
                        AnalysisRecorder.this.acceleration.z = values[2];
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }
    };
    /**
     * Counts started-but-not-stopped activities through AnalyticsStore so the count is shared with
     * persisted state; the app is foreground while the count is above zero.
     */
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        private int tempCount = 0;
        private long startTime = 0L;

        @Override
        public final void onActivityCreated(Activity activity, Bundle bundle) {
        }

        @Override
        public final void onActivityDestroyed(Activity activity) {
        }

        @Override
        public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public final void onActivityResumed(Activity activity) {
            if (AnalysisRecorder.this.sensorManager != null) {
                if (AnalysisRecorder.this.sensor != null) {
                    // Rate 3 is SENSOR_DELAY_NORMAL; registration is paired with the unregister in
                    // onActivityPaused, so sensor readings only arrive while an activity is
                    // resumed.
                    AnalysisRecorder.this.sensorManager.registerListener(AnalysisRecorder.this.sensorListener, AnalysisRecorder.this.sensor, 3);
                }
            }
            if (ElnoniaAnalytics.getContext() != null) {
                if (AnalysisRecorder.this.batteryReceiver == null) {
                    AnalysisRecorder.this.batteryReceiver = new BatteryReceiver();
                }
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.intent.action.BATTERY_CHANGED");
                // Registered on every resume and unregistered on every pause; the same receiver
                // object is reused so the unregister call finds the instance that was registered.
                ElnoniaAnalytics.getContext().registerReceiver(AnalysisRecorder.this.batteryReceiver, filter);
            }
        }

        @Override
        public final void onActivityStopped(Activity activity) {
            // Re-reads the stored count rather than trusting tempCount, since the store is the
            // shared source of truth between callbacks.
            int count = (this.tempCount = AnalyticsStore.getStartCount()) - 1;
            this.tempCount = count;
            // Only exactly zero ends a session; if the stored count was already 0 the result is
            // -1, which is saved as is and no useTime event is sent.
            if (count == 0) {
                // Last visible activity stopped: the app went to the background
                this.startTime = MMKV.mmkvWithID("touchtvanalytics", 2).getLong("extra_startTime", 0L);
                long currentTimeMillis = System.currentTimeMillis();
                Logger.debug("AnalysisSdkLog", "进入后台" + currentTimeMillis + activity.getComponentName());
                if (ElnoniaAnalytics.getInstance() != null && ElnoniaAnalytics.getConfig() != null
                        && ElnoniaAnalytics.getConfig().activeDurationEnabled && this.startTime != 0L && currentTimeMillis > 0L) {
                    // Payload is duration$start$end in milliseconds, e.g. start 1000, end 61000
                    // gives "60000$1000$61000".
                    AnalysisRecorder.this.report(EventType.useTime, currentTimeMillis - this.startTime + "$" + this.startTime + "$" + currentTimeMillis);
                }
                // Reset both values so the next onActivityStarted sees 0 and opens a new session.
                AnalyticsStore.saveStartCount(0);
                AnalyticsStore.saveStartTime(0L);
                return;
            }
            AnalyticsStore.saveStartCount(count);
        }

        @Override
        public final void onActivityPaused(Activity activity) {
            if (AnalysisRecorder.this.sensorManager != null) {
                if (AnalysisRecorder.this.sensor != null) {
                    AnalysisRecorder.this.sensorManager.unregisterListener(AnalysisRecorder.this.sensorListener, AnalysisRecorder.this.sensor);
                }
            }
            if (ElnoniaAnalytics.getContext() != null) {
                if (AnalysisRecorder.this.batteryReceiver != null) {
                    ElnoniaAnalytics.getContext().unregisterReceiver(AnalysisRecorder.this.batteryReceiver);
                }
            }
        }

        @Override
        public final void onActivityStarted(Activity activity) {
            // A stored count of 0 marks the first visible activity, so only that start stamps a
            // new session start time.
            int startCount = AnalyticsStore.getStartCount();
            this.tempCount = startCount;
            if (startCount == 0) {
                // First visible activity started: the app came to the foreground
                long currentTimeMillis = System.currentTimeMillis();
                this.startTime = currentTimeMillis;
                AnalyticsStore.saveStartTime(this.startTime);
                StringBuilder sb = new StringBuilder();
                sb.append("进入前台");
                sb.append(currentTimeMillis);
                sb.append(activity.getComponentName());
                Logger.debug("AnalysisSdkLog", sb.toString());
            }
            int i = this.tempCount + 1;
            this.tempCount = i;
            AnalyticsStore.saveStartCount(i);
        }
    };

    public enum EventType {
        start,
        readNews,
        useTime
    }

    final class BatteryReceiver extends BroadcastReceiver {
        BatteryReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if ("android.intent.action.BATTERY_CHANGED".equals(intent.getAction())) {
                AnalysisRecorder.this.batteryLevel = intent.getIntExtra("level", 0);
                Logger.verbose("AnalysisSdkLog", "currentBattery=" + AnalysisRecorder.this.batteryLevel);
            }
        }
    }

    /**
     * Double-checked locking; it relies on instance being volatile so other threads never see a
     * half-built object.
     */
    public static AnalysisRecorder getInstance() {
        if (instance == null) {
            synchronized (ElnoniaAnalytics.class) {
                if (instance == null) {
                    instance = new AnalysisRecorder();
                }
            }
        }
        return instance;
    }

    /**
     * Fixed five-digit codes the server uses to identify the event kind; null input throws before
     * the default branch is reached.
     */
    private static String eventCode(EventType eventType) {
        switch (eventType) {
            case start:
                return "00000";
            case readNews:
                return "00005";
            case useTime:
                return "00030";
            default:
                return "";
        }
    }

    // Builds one "|"-separated log line describing the device, the app and the event
    private String buildRecord(EventType eventType, String parameter) {
        String channel;
        if (ElnoniaAnalytics.getInstance() != null) {
            ElnoniaAnalytics.getInstance();
            if (ElnoniaAnalytics.getConfig() != null) {
                ElnoniaAnalytics.getInstance();
                channel = ElnoniaAnalytics.getConfig().channel;
            } else {
                channel = "";
            }
        } else {
            channel = "";
        }
        // Device identifiers are cached once non-empty; an empty result is retried on the next
        // record.
        if (TextUtils.isEmpty(this.imei)) {
            this.imei = DeviceInfo2.getImei(ElnoniaAnalytics.getContext());
        }
        if (TextUtils.isEmpty(this.androidId)) {
            this.androidId = DeviceInfo2.getAndroidId(ElnoniaAnalytics.getContext());
        }
        String deviceId = DeviceInfo2.getDeviceId();
        if (this.screenType == 0) {
            Context screenContext = ElnoniaAnalytics.getContext();
            // screenLayout & 15 is the size class; LARGE (3) or XLARGE (4) records 2, anything
            // smaller or a missing context records 1.
            if (screenContext != null && (screenContext.getResources().getConfiguration().screenLayout & 15) >= 3) {
                this.screenType = 2;
            } else {
                this.screenType = 1;
            }
        }
        StringBuilder sb = new StringBuilder();
        // Throws if getConfig() is null, even though the channel lookup above tolerates a null
        // config; report() catches it and nothing is sent.
        String appId = ElnoniaAnalytics.getConfig().appId;
        // Always exactly six characters: the last six of appId, or "000000" when it is shorter,
        // e.g. "abc1234567" gives "234567".
        if (TextUtils.isEmpty(appId) || appId.length() < 6) {
            appId = "000000";
        }
        sb.append(appId.substring(appId.length() - 6));
        sb.append("|");
        long currentTimeMillis = System.currentTimeMillis();
        sb.append(new SimpleDateFormat("yyyyMMddHHmmss").format(Long.valueOf(currentTimeMillis)));
        sb.append("|android|");
        sb.append(Build.VERSION.RELEASE);
        // Two separators in a row leave an empty field; the empty fields below keep later fields
        // at their expected positions.
        sb.append("|");
        sb.append("|");
        sb.append(Build.MODEL);
        sb.append("|");
        sb.append(!TextUtils.isEmpty(this.imei) ? "IMEI_" + this.imei : "");
        sb.append("|");
        sb.append(channel);
        sb.append("|");
        sb.append("V" + DeviceInfo2.getAppVersion(ElnoniaAnalytics.getContext()));
        sb.append("|");
        sb.append(this.screenType);
        sb.append("|");
        sb.append(this.location != null ? Double.valueOf(this.location.longitude) : "");
        sb.append("|");
        sb.append(this.location != null ? Double.valueOf(this.location.latitude) : "");
        sb.append("|");
        sb.append("");
        sb.append("|");
        sb.append("");
        sb.append("|");
        sb.append(DeviceInfo2.getTimeZone());
        sb.append("|");
        Context context = ElnoniaAnalytics.getContext();
        // Stays "0" both without a context and when no type is detected; type 5 (other mobile)
        // also falls to default and stays "0".
        String networkType = "0";
        if (context != null) {
            // 0 none, 1 wifi, 2 2g, 3 3g, 4 4g, 5 other mobile, 6 ethernet
            int type = 0;
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            if (connectivityManager != null) {
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
                    NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(1);
                    NetworkInfo.State wifiState;
                    if (wifiInfo != null && (wifiState = wifiInfo.getState()) != null
                            && (wifiState == NetworkInfo.State.CONNECTED || wifiState == NetworkInfo.State.CONNECTING)) {
                        type = 1;
                    } else {
                        NetworkInfo ethernetInfo = connectivityManager.getNetworkInfo(9);
                        NetworkInfo.State ethernetState;
                        if (ethernetInfo != null && (ethernetState = ethernetInfo.getState()) != null
                                && (ethernetState == NetworkInfo.State.CONNECTED || ethernetState == NetworkInfo.State.CONNECTING)) {
                            type = 6;
                        } else {
                            NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(0);
                            if (mobileInfo != null) {
                                NetworkInfo.State mobileState = mobileInfo.getState();
                                String subtypeName = mobileInfo.getSubtypeName();
                                if (mobileState != null && (mobileState == NetworkInfo.State.CONNECTED
                                        || mobileState == NetworkInfo.State.CONNECTING)) {
                                    switch (activeNetworkInfo.getSubtype()) {
                                        case 1:
                                        case 2:
                                        case 4:
                                        case 7:
                                        case 11:
                                            type = 2;
                                            break;
                                        case 3:
                                        case 5:
                                        case 6:
                                        case 8:
                                        case 9:
                                        case 10:
                                        case 12:
                                        case 14:
                                        case 15:
                                            type = 3;
                                            break;
                                        case 13:
                                            type = 4;
                                            break;
                                        // Unknown subtypes are matched by name; subtypeName is not
                                        // null-checked, so a null name throws here.
                                        default:
                                            if (!subtypeName.equalsIgnoreCase("TD-SCDMA")
                                                    && !subtypeName.equalsIgnoreCase("WCDMA")
                                                    && !subtypeName.equalsIgnoreCase("CDMA2000")) {
                                                type = 5;
                                                break;
                                            }
                                            type = 3;
                                            break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            switch (type) {
                case 1:
                    networkType = "wifi";
                    break;
                case 2:
                    networkType = "2g";
                    break;
                case 3:
                    networkType = "3g";
                    break;
                case 4:
                    networkType = "4g";
                    break;
                case 6:
                    networkType = "ethernet";
                    break;
                default:
                    break;
            }
        }
        sb.append(networkType);
        sb.append("|");
        sb.append(DeviceInfo2.getOperatorName(ElnoniaAnalytics.getContext()));
        sb.append("|");
        sb.append(this.androidId);
        sb.append("|");
        sb.append(deviceId);
        sb.append("|");
        if (this.screenWidth == 0) {
            this.screenWidth = DeviceInfo2.getScreenWidth(ElnoniaAnalytics.getContext());
        }
        if (this.screenHeight == 0) {
            this.screenHeight = DeviceInfo2.getScreenHeight(ElnoniaAnalytics.getContext());
        }
        // From here fields are joined by "$" inside one "|" field: size, battery, three sensor
        // axes and font scale.
        sb.append(this.screenWidth + "*" + this.screenHeight);
        sb.append("$");
        sb.append(this.batteryLevel);
        sb.append("$");
        sb.append(CryptoUtils.formatFloat(this.acceleration.x, "#.###"));
        sb.append("$");
        sb.append(CryptoUtils.formatFloat(this.acceleration.y, "#.###"));
        sb.append("$");
        sb.append(CryptoUtils.formatFloat(this.acceleration.z, "#.###"));
        sb.append("$");
        // Font scale as a percentage ratio, e.g. scale 1.15 gives "115.0:100".
        sb.append((DeviceInfo2.getFontScale() * 100.0f) + ":100");
        sb.append("|");
        sb.append("|");
        sb.append("v1");
        sb.append("|");
        sb.append(eventCode(eventType));
        sb.append("|");
        sb.append(parameter);
        if (debugEnabled) {
            Logger.verbose("AnalysisSdkLog", " mxs record+" + sb.toString());
            Logger.error("AnalysisSdkLog", " mxs record parameter=" + parameter);
            Logger.error("AnalysisSdkLog", " mxs record analysis_code=" + eventCode(eventType));
        }
        return sb.toString();
    }

    private static void sendRecord(String record, ResponseCallback responseCallback) {
        JSONObject logJson = new JSONObject();
        JSONObject bodyJson = new JSONObject();
        JSONArray jSONArray = new JSONArray();
        jSONArray.put(record);
        try {
            logJson.put("log", jSONArray);
            // Record is wrapped as {"log":[record]}, gzipped and Base64-encoded, then encrypted
            // into the "bigdatalog" field; on a JSON error the body is sent without that field.
            bodyJson.put("bigdatalog", CryptoUtils.encrypt(GzipCodec.gzipBase64(logJson.toString())));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String body = bodyJson.toString();
        Logger.debug("volley", "============request============");
        String url = TextUtils.isEmpty(reportUrl) ? "" : reportUrl;
        if (url != null) {
            Logger.debug("volley", "url=" + url);
        }
        TaggedJsonRequest bigDataRequest = new ApiHeadersRequest("bigdatalog", url, body, new RecordSuccessListener(responseCallback), new RecordErrorListener(responseCallback), url, body);
        // 20 s timeout and zero retries, so each record is attempted once; a failure only reaches
        // onFailure and is not queued again.
        bigDataRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0f));
        if (RequestQueueHolder.getRequestQueue() != null) {
            RequestQueueHolder.getRequestQueue().add(bigDataRequest);
        } else {
            Logger.error("volley", "getRequestQueuequeue 为null");
        }
    }

    /**
     * All exceptions from building or sending are swallowed, so reporting never throws into the
     * caller.
     */
    public final void report(final EventType eventType, String parameter) {
        try {
            sendRecord(buildRecord(eventType, parameter), new ResponseCallback() {
                @Override
                public final void onSuccess() {
                    Logger.verbose("AnalysisSdkLog", "report success");
                    Log.v("AnalysisSdkLog", "上报成功 event=" + eventType);
                }

                @Override
                public final void onFailure() {
                    Logger.verbose("AnalysisSdkLog", "report onFailure");
                    Log.v("AnalysisSdkLog", "上报失败 event=" + eventType);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getFlag() {
        return 0;
    }
}
