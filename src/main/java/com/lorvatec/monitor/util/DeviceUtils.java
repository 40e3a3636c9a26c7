/*
 * Reads the app's promotion channel from its manifest meta-data and checks for services, either
 * running in other apps or packaged in this one. The lookups return null or false when they fail
 * instead of throwing. The exception is hasSharedService, which needs a non-null class name.
 */
package com.lorvatec.monitor.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * 设备及应用相关的工具
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * 读取应用清单meta-data中的宣传渠道，没有时返回null
     */
    public static String getPromotionChannel(Context context) {
        // Any failure, including a missing package entry, falls through to the null return below.
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object channel = info.metaData.get("LORVATEC_CHANNEL");
                // A non-string value such as a number is turned into its text form; a missing key
                // gives null.
                return channel == null ? null : String.valueOf(channel);
            }
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * 判断其他应用是否有指定的服务在运行
     */
    public static boolean hasSharedService(Context context, String serviceClassName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // Integer.MAX_VALUE asks for every running service the platform reports.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            // Only a match in another package counts; this app's own service with the same class
            // name is ignored.
            if (serviceClassName.equals(info.service.getClassName())
                    && !context.getPackageName().equals(info.service.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断指定的服务类是否打包在应用中
     */
    public static boolean isServiceAvailable(String serviceClassName) {
        try {
            // Succeeds only if the class can be loaded from this app's class path; any error, not
            // just ClassNotFoundException, gives false.
            Class.forName(serviceClassName);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
