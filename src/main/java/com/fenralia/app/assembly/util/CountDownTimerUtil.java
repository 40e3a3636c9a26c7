/*
 * Runs a count-down on the main thread. start records an end time on the elapsed-realtime clock
 * and posts a tick, which reports the time left through onTick and reposts itself until that time
 * has passed, then calls onFinish. cancel sets a flag and drops pending ticks. start, cancel and
 * the tick share the end time and the flag under the object's lock.
 */
package com.fenralia.app.assembly.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A count-down on the main thread like android.os.CountDownTimer, ticking every interval until
 * millisInFuture has passed, then finishing; cancel stops it.
 */
public abstract class CountDownTimerUtil {
    private final long millisInFuture;
    private final long countdownInterval;
    private long stopTimeInFuture;
    private boolean cancelled = false;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public CountDownTimerUtil(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countdownInterval = countDownInterval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public final synchronized CountDownTimerUtil start() {
        cancelled = false;
        // A zero or negative duration calls onFinish at once, on the caller's thread, and posts
        // nothing.
        if (millisInFuture <= 0) {
            onFinish();
            return this;
        }
        stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
        // Removing a pending tick first keeps a restart from running two tick chains.
        handler.removeCallbacks(tick);
        handler.post(tick);
        return this;
    }

    public final synchronized void cancel() {
        cancelled = true;
        handler.removeCallbacks(tick);
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            synchronized (CountDownTimerUtil.this) {
                if (cancelled) return;
                long left = stopTimeInFuture - SystemClock.elapsedRealtime();
                if (left <= 0) {
                    onFinish();
                    return;
                }
                onTick(left);
                // The last wait is cut to the time left: with 2500 ms left and a 1000 ms interval,
                // ticks report 2500 and 1500, then 500, and after 500 ms more the tick finishes.
                handler.postDelayed(this, Math.min(left, countdownInterval));
            }
        }
    };
}
