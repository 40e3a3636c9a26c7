/*
 * Keeps a device identifier and app-start bookkeeping in one MMKV store opened by ID in
 * multi-process mode, so every process of the app reads and writes the same values. It also tells
 * whether the calling process is the app's main process. Each accessor reopens the store by ID on
 * every call instead of holding an instance. Only the identifier accessors check their context for
 * null; the start-time and start-count methods take none.
 */
package com.elnonia.analysisSDK.util;

import android.app.ActivityManager;
import android.content.Context;

import com.tencent.mmkv.MMKV;

import java.util.List;

/**
 * @brief 数据存储类
 */
public final class AnalyticsStore {

    /**
     * Returns "" when the context is null, when no identifier was saved, or when opening or
     * reading the store throws, so callers cannot tell these cases apart.
     */
    public static String getUniqueId(Context context) {
        if (context == null) {
            return "";
        } else {
            try {
                MMKV kv = MMKV.mmkvWithID(
                        "touchtvanalytics", MMKV.MULTI_PROCESS_MODE);
                return kv.getString("UniqueId", "");
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }

        }
    }

    public static void saveUniqueId(Context context, String value) {
        if (context == null) {
            return;
        }
        // Unlike the getter, an exception from opening or writing the store reaches the caller.
        MMKV kv = MMKV.mmkvWithID(
                "touchtvanalytics", MMKV.MULTI_PROCESS_MODE);
        kv.encode("UniqueId", value);
    }

    public static void saveStartTime(long startTime) {
        MMKV kv = MMKV.mmkvWithID(
                "touchtvanalytics", MMKV.MULTI_PROCESS_MODE);
        kv.encode("extra_startTime", startTime);
    }

    /**
     * Defaults to 0 when no count has been stored.
     */
    public static int getStartCount() {
        MMKV kv = MMKV.mmkvWithID(
                "touchtvanalytics", MMKV.MULTI_PROCESS_MODE);
        return kv.getInt("extra_startCount", 0);
    }

    public static void saveStartCount(int count) {
        MMKV kv = MMKV.mmkvWithID(
                "touchtvanalytics", MMKV.MULTI_PROCESS_MODE);
        kv.encode("extra_startCount", count);
    }


    /**
     * Looks up the current pid among the running processes and compares that entry's name with the
     * package name. Returns false when the context is null, when the manager or process list is
     * unavailable, when no entry matches the pid, or when any exception is thrown.
     */
    public static boolean isMainProcess(Context context) {
        if (context == null) {
            return false;
        }

        String mainProcessName = null;
        try {
            int pid = android.os.Process.myPid();
            String processName = null;
            Context applicationContext = context.getApplicationContext();
            if (applicationContext != null) {
                ActivityManager myManager = (ActivityManager) applicationContext.getSystemService(Context.ACTIVITY_SERVICE);
                if (myManager != null) {
                    List<ActivityManager.RunningAppProcessInfo> runningApp = myManager.getRunningAppProcesses();
                    if (runningApp != null && !runningApp.isEmpty()) {
                        for (ActivityManager.RunningAppProcessInfo p : runningApp) {
                            if (p.pid == pid) {
                                processName = p.processName;
                                break;
                            }
                        }
                    }
                }
            }

            mainProcessName = processName;

            if (mainProcessName == null) {
                return false;
            }

            // The main process carries the package name itself, so a process named
            // com.example:remote fails both comparisons and yields false.
            boolean res = context.getPackageName().equals(mainProcessName);
            if (res) {
                return true;
            } else {
                return context.getPackageName().equalsIgnoreCase(mainProcessName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


}
