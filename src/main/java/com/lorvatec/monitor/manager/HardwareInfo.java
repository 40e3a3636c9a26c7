/*
 * Caches a battery snapshot in static fields: update reads the sticky battery broadcast and stores
 * each extra as text, and the getters return those texts. Getters return null until an update has
 * succeeded, and afterwards hold the values from the last successful one.
 */
package com.lorvatec.monitor.manager;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * 电池信息，取自系统最近一次的电量广播
 */
public final class HardwareInfo {

    private static String batteryStatus;
    private static String batteryHealth;
    private static String batteryLevel;
    private static String batteryScale;
    private static String batteryPlugged;
    private static String batteryTemperature;

    private HardwareInfo() {
    }

    public static void update(Context context) {
        Intent intent = context.getApplicationContext()
                .registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (intent == null) {
            // A null Intent leaves every field as it was.
            return;
        }
        // Missing extras default to 0, so "0" can mean unknown. Level and scale are stored
        // separately, for example "45" and "100", not as a percentage.
        batteryStatus = String.valueOf(intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0));
        batteryHealth = String.valueOf(intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0));
        batteryLevel = String.valueOf(intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0));
        batteryScale = String.valueOf(intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0));
        batteryPlugged = String.valueOf(intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0));
        // Temperature stays in the broadcast's tenths of a degree Celsius, so "312" means 31.2
        // degrees.
        batteryTemperature = String.valueOf(intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0));
    }

    public static String getBatteryStatus() {
        return batteryStatus;
    }

    public static String getBatteryHealth() {
        return batteryHealth;
    }

    public static String getBatteryLevel() {
        return batteryLevel;
    }

    public static String getBatteryScale() {
        return batteryScale;
    }

    public static String getBatteryPlugged() {
        return batteryPlugged;
    }

    public static String getBatteryTemperature() {
        return batteryTemperature;
    }
}
