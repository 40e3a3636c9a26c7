/*
 * Static facade of the statistics SDK. init gathers the app version, a device IPv4 address and the
 * network type, then passes them with the tenant and device id to
 * StatisticsMethod.getInstance().initSDK. Every other method forwards its arguments unchanged to
 * that same instance and returns its boolean. The IP and network type are read only when init
 * runs, so nothing here notices a later change of network.
 */
package com.example.sdk.statisticssdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Entry of the statistics SDK for the app: init once with the tenant, then each log call goes to
 * StatisticsMethod's single instance.
 */
public class StatisticsMainInit {

    /**
     * areaId is the tenant; device id, app version, IP and network type are read from the device.
     */
    public static void init(Context context, String areaId, String deviceId) {
        // Stays empty if the package lookup throws, so initSDK still runs with an empty version
        // rather than failing; versionName itself may also be null.
        String appVersion = "";
        try {
            // Flag 0 asks for no extra package data, since only versionName is used.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // getIp and getNetType are evaluated here, at init time, in argument order.
        StatisticsMethod.getInstance().initSDK(areaId, deviceId, appVersion, getIp(), getNetType(context));
    }

    static String getIp() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "127.0.0.1";
    }

    /**
     * Returns "none" when there is no connectivity service or no connected active network, "wifi"
     * for a Wi-Fi network, and "mobile" for any other connected type. Ethernet therefore also
     * counts as mobile.
     */
    static String getNetType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    /**
     * Each log method below only delegates to the StatisticsMethod instance and returns its
     * result; what the boolean means is decided there.
     */
    public static boolean appStart(String channelName, String location) {
        return StatisticsMethod.getInstance().appStart(channelName, location);
    }

    public static boolean appStop() {
        return StatisticsMethod.getInstance().appStop();
    }

    public static boolean appLogin(String userId) {
        return StatisticsMethod.getInstance().appLogin(userId);
    }

    public static boolean newsInfoVisit(String userId, String sourceId, String sourceName, String sourceTag, String action) {
        return StatisticsMethod.getInstance().newsInfoVisit(userId, sourceId, sourceName, sourceTag, action);
    }

    public static boolean newsInfoCollect(String userId, String sourceId, String sourceName, String sourceType) {
        return StatisticsMethod.getInstance().newsInfoCollect(userId, sourceId, sourceName, sourceType);
    }

    public static boolean searchLog(String userId, String content) {
        return StatisticsMethod.getInstance().searchLog(userId, content);
    }

    public static boolean newsVideoPlay(String userId, String sourceId, String sourceName, int contentLength, int isComplete) {
        return StatisticsMethod.getInstance().newsVideoPlay(userId, sourceId, sourceName, contentLength, isComplete);
    }

    public static boolean livePlay(String userId, String sourceId, String sourceName, int heartbeatLength) {
        return StatisticsMethod.getInstance().livePlay(userId, sourceId, sourceName, heartbeatLength);
    }

    public static boolean commentaryLog(String userId, String sourceId, String sourceName, String commentDetail) {
        return StatisticsMethod.getInstance().commentaryLog(userId, sourceId, sourceName, commentDetail);
    }

    public static boolean shareLog(String userId, String sourceId, String sourceName, int channelId) {
        return StatisticsMethod.getInstance().shareLog(userId, sourceId, sourceName, channelId);
    }

    public static boolean thumbsUpLog(String userId, String sourceId, String sourceName, int operationType) {
        return StatisticsMethod.getInstance().thumbsUpLog(userId, sourceId, sourceName, operationType);
    }

    public static boolean reportLog(String userId, String sourceId, String sourceContent) {
        return StatisticsMethod.getInstance().reportLog(userId, sourceId, sourceContent);
    }
}
