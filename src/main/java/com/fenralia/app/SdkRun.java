package com.fenralia.app;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs SDK work (statistics reports and the like) one task after another on a background thread,
 * so it never holds up the UI; a failing task is logged and the queue goes on.
 */
public class SdkRun {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void addTask(final Runnable task) {
        if (task == null) return;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (Throwable e) {
                    Log.w("SdkRun", "task failed", e);
                }
            }
        });
    }
}
