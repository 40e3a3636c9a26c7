/*
 * Wraps one lazily created single-thread executor, so tasks run one at a time in the order they
 * are submitted.
 */
package com.lorvatec.monitor.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * SDK任务线程池：单线程顺序执行，保证初始化先于上传
 */
public final class ThreadPool {

    private ThreadPool() {
    }

    public static final class Holder {
        /**
         * The holder class is initialized on first use, so the thread is created only then;
         * nothing here shuts it down.
         */
        public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    }

    public static void run(Runnable runnable) {
        Holder.executor.execute(runnable);
    }
}
