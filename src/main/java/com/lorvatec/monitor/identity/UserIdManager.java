/*
 * Loads or creates the HUID once per process and keeps it, with the new-or-returning flag, in
 * static fields. Later init calls return at once, and both getters return null until init has run.
 */
package com.lorvatec.monitor.identity;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 统计SDK生成的用户唯一标识(HUID)及新老用户类型
 */
public final class UserIdManager {

    private static String huid;
    private static String userType;

    private UserIdManager() {
    }

    /**
     * 读取HUID，没有时生成并保存；在本次生成HUID的为新用户("1")，否则为老用户("0")
     */
    public static synchronized void init(Context context) {
        // A non-null huid means init has already run in this process.
        if (huid != null) {
            return;
        }
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences("lorvatec_ids", Context.MODE_PRIVATE);
        huid = sp.getString("huid", "");
        if (huid.length() == 0) {
            // Unlike IdManager's temporary id, this one keeps its dashes.
            huid = UUID.randomUUID().toString();
            sp.edit().putString("huid", huid).apply();
            // "1" only in the process that created the id; later launches read it back and get
            // "0".
            userType = "1";
        } else {
            userType = "0";
        }
    }

    public static String getHuid() {
        return huid;
    }

    public static String getUserType() {
        return userType;
    }
}
