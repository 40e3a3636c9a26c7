/*
 * Runnable for sign-off that deletes the stored users through LorvatecDatabase when run, on
 * whatever thread executes it.
 */
package com.lorvatec.monitor.manager;

import android.content.Context;

import com.lorvatec.monitor.database.LorvatecDatabase;

/**
 * 用户登出：删除保存的用户
 */
public final class ProfileSignOffTask implements Runnable {

    private final Context context;

    public ProfileSignOffTask(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void run() {
        LorvatecDatabase.getInstance(context).clearUsers();
    }
}
