/*
 * Keeps one shared instance, reached through getConfig, that holds plain fields with defaults.
 * Listeners live in a static list shared by all callers. Only setHost and setUserId call
 * notifyChanged, which passes the instance to every listener; the other setters change their
 * values silently.
 */
package com.fenralia.datacollect.collect.config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide settings of the data collection: collector host, current user, position, beat
 * intervals and retries. Changing the host or the user tells the registered listeners.
 */
public class DataCollectConfig implements IConfig {
    private static final DataCollectConfig CONFIG = new DataCollectConfig();
    /**
     * Copy-on-write, so a listener may register or unregister during notifyChanged; the running
     * pass keeps iterating the old snapshot.
     */
    private static final List<OnConfigChangedListener> listeners = new CopyOnWriteArrayList<>();

    private String host;
    private String userId;
    private String longitude;
    private String latitude;
    /**
     * Defaults: both beat intervals 5000, collection on, and 3 tries.
     */
    private long appBeatTime = 5000;
    private long pageBeatTime = 5000;
    private boolean enableCollect = true;
    private int repeatCount = 3;

    private DataCollectConfig() {
    }

    public static DataCollectConfig getConfig() {
        return CONFIG;
    }

    public static void registerOnConfigChangedListener(OnConfigChangedListener listener) {
        // Null and a listener already present (by equals) are ignored, so each listener is called
        // once per change.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void unRegisterOnConfigChangedListener(OnConfigChangedListener listener) {
        listeners.remove(listener);
    }

    /**
     * Runs the listeners on the caller's thread, in registration order.
     */
    void notifyChanged() {
        for (OnConfigChangedListener listener : listeners) {
            listener.onConfigChange(this);
        }
    }

    public String getHost() {
        return host;
    }

    /**
     * Collector host, e.g. "https://collect.example"; "/collector" is appended to it.
     */
    public void setHost(String host) {
        this.host = host;
        notifyChanged();
    }

    @Override
    public String getUserId() {
        return userId;
    }

    /**
     * Notifies even when the value is unchanged.
     */
    public void setUserId(String userId) {
        this.userId = userId;
        notifyChanged();
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        // The position setters do not notify listeners.
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public long getAppBeatTime() {
        return appBeatTime;
    }

    public void setAppBeatTime(long appBeatTime) {
        this.appBeatTime = appBeatTime;
    }

    public long getPageBeatTime() {
        return pageBeatTime;
    }

    public void setPageBeatTime(long pageBeatTime) {
        this.pageBeatTime = pageBeatTime;
    }

    public boolean getEnableCollect() {
        return enableCollect;
    }

    public void setEnableCollect(boolean enableCollect) {
        // Changing this does not notify listeners.
        this.enableCollect = enableCollect;
    }

    /**
     * How many times an event is sent at most when posting fails.
     */
    public int getRepeatCount() {
        return repeatCount;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public interface OnConfigChangedListener {
        void onConfigChange(DataCollectConfig dataCollectConfig);
    }
}
