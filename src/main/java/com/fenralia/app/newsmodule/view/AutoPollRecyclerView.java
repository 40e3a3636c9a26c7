/*
 * Scrolls itself by posting a task every 16ms that moves the list 2px and posts itself again while
 * both running and canRun hold. start and stop switch running. A press stops the scrolling and a
 * release starts it again. Detaching removes the pending task.
 */
package com.fenralia.app.newsmodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

/**
 * A RecyclerView that keeps scrolling itself sideways a little at a time while running; a touch
 * pauses it until the finger is lifted. canRun false keeps it still.
 */
public class AutoPollRecyclerView extends RecyclerView {
    /**
     * At 16ms a tick and 2px per tick, the list moves about 125px a second.
     */
    private static final long TIME_AUTO_POLL = 16;
    private final AutoPollTask autoPollTask;
    private boolean running;
    public boolean canRun;

    public AutoPollRecyclerView(Context context) {
        this(context, null);
    }

    public AutoPollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        autoPollTask = new AutoPollTask(this);
    }

    static class AutoPollTask implements Runnable {
        /**
         * The reference is weak so a posted task does not keep a detached view alive, and the
         * class is static so it holds no hidden outer reference.
         */
        private final WeakReference<AutoPollRecyclerView> reference;

        AutoPollTask(AutoPollRecyclerView view) {
            reference = new WeakReference<>(view);
        }

        @Override
        public void run() {
            AutoPollRecyclerView view = reference.get();
            // Clearing canRun ends the loop at the next tick without a stop call, because the task
            // simply does not post itself again.
            if (view != null && view.running && view.canRun) {
                view.scrollBy(2, 0);
                view.postDelayed(view.autoPollTask, TIME_AUTO_POLL);
            }
        }
    }

    /** Starts (or restarts) the scrolling. */
    public void start() {
        // Stopping first removes the pending task, so a restart never leaves two loops posting at
        // once.
        if (running) {
            stop();
        }
        // start always sets canRun back to true.
        canRun = true;
        running = true;
        postDelayed(autoPollTask, TIME_AUTO_POLL);
    }

    public void stop() {
        running = false;
        removeCallbacks(autoPollTask);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (running) {
                    stop();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                // A release restarts only while canRun is still set, so a view that was switched
                // off stays still after a touch.
                if (canRun) {
                    start();
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(autoPollTask);
    }
}
