/*
 * Debug helper. init stores the application context, and startDebug logs the page and event data
 * that ReportBuilder returns for the current session, on a ThreadPool thread. stopDebug logs once
 * if debugging was running. init must come before startDebug, because the task passes the stored
 * context to ReportBuilder.
 */
package com.lorvatec.monitor.debug;

import android.content.Context;
import android.util.Log;

import com.lorvatec.monitor.Constants;
import com.lorvatec.monitor.manager.DefaultValues;
import com.lorvatec.monitor.report.ReportBuilder;
import com.lorvatec.monitor.thread.ThreadPool;

/**
 * debug调试：开启时把当前会话已采集的页面和事件输出到日志
 */
public final class DebugReporter {

    private static Context context;
    /**
     * Only controls stopDebug's message; startDebug logs on every call whatever this holds.
     */
    private static boolean running;

    private DebugReporter() {
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void startDebug() {
        running = true;
        ThreadPool.run(new Runnable() {
            @Override
            public void run() {
                // The session is read when the task runs on the pool thread, not when startDebug
                // is called.
                String ssd = DefaultValues.getSsd();
                Log.d(Constants.TAG, "debug PageInfo: " + ReportBuilder.getPageInfos(context, ssd));
                Log.d(Constants.TAG, "debug EventInfo: " + ReportBuilder.getCustomEventInfos(context, ssd));
            }
        });
    }

    public static void stopDebug() {
        if (running) {
            running = false;
            Log.d(Constants.TAG, "debug stopped");
        }
    }
}
