/*
 * Reports whether usage-stats access is granted, by asking AppOpsManager about this process's uid
 * and package.
 */
package com.lorvatec.monitor.manager;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Process;

/**
 * 应用权限状态
 */
public final class AppManager {

    private AppManager() {
    }

    /**
     * 用户是否授予了应用使用情况访问权限(ugd)
     */
    public static boolean isUgdEnabled(Context context) {
        try {
            AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            // Only MODE_ALLOWED counts; MODE_DEFAULT, MODE_IGNORED and any exception all give
            // false.
            return ops != null && ops.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
        } catch (Throwable e) {
            return false;
        }
    }
}
