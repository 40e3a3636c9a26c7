/*
 * Nested scroll view that tells one listener whether scrolling is still moving (false) or has
 * settled (true). Each scroll change reports false and re-posts a delayed task, so the task runs
 * only after 100 ms with no scroll change. It then reports true if the finger is up and clears
 * isScrolling. Touch events track whether the finger is up, and lifting the finger while no scroll
 * is pending reports true at once.
 */
package com.fenralia.app.newsmodule.fragment.imagetext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

/**
 * 继承ScrollView，重写ScrollView的基本方法，对于滑动结束的动作，可以
 *  1.手指抬起触发了up事件
 *  2.手指没有抬起,但是没有滑动了
 * 对于这两种情况需要做点什么
 * */
public class CustomScrollView extends NestedScrollView {
    public CustomScrollView(Context context) {
        this(context, null);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only one listener is held, and with none set no scroll state is tracked at all.
     */
    private onScrollOverListener mListener;

    public void setScrollOverListener(onScrollOverListener listener) {
        mListener = listener;
    }

    // 滑动监听接口
    public interface onScrollOverListener {
        public void scrollOver(boolean isToTop);
    }

    private boolean isFingerUp = true;
    private boolean isScrolling = false;
    private final long mDragDelayTime = 100;

    /**
     * Although a Thread, it is only posted to the view's message queue and never started, so run
     * executes on the UI thread.
     */
    private Thread mDragThread = new Thread(new Runnable() {

        @Override
        public void run() {

            if (mListener != null) {

                if (isFingerUp) {
                    mListener.scrollOver(true);
                }

                isScrolling = false;
            }
        }
    });

    public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener != null) {
            isScrolling = true;
            // Removing the pending task first debounces: scroll events 30 ms apart keep pushing
            // the settle check back until 100 ms pass without one.
            removeCallbacks(mDragThread);
            mListener.scrollOver(false);
            postDelayed(mDragThread, mDragDelayTime);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (ev.getAction() == MotionEvent.ACTION_UP) {
            isFingerUp = true;

            // If a scroll is still pending, the delayed task reports the settle instead, so the
            // lift does not report it twice.
            if (!isScrolling) {
                if (mListener != null) {
                    mListener.scrollOver(true);
                }
            }
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            isFingerUp = false;
        }
        return super.onTouchEvent(ev);
    }

}
