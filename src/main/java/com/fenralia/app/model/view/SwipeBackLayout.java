/*
 * Hosts an activity's content and lets ViewDragHelper slide it sideways when a drag starts at the
 * edge chosen by TouchOutMode. Touches are intercepted only while swiping is enabled and
 * attachToActivity has set a content view. On release the helper settles the content either back
 * to 0 or a full width out. computeScroll drives that animation and, once the content has fully
 * left the screen, finishes the activity with no transition.
 */
package com.fenralia.app.model.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;

/**
 * Wraps a page's content so that dragging it sideways from the screen edge closes the page.
 * TouchOutMode 1: drag from the left edge to the right (default); 2: from the right edge to the
 * left (right-to-left languages). A drag past a third of the width, or a fling, closes the page;
 * otherwise the content slides back.
 */
public class SwipeBackLayout extends FrameLayout {
    public static final int TOUCH_OUT_LEFT_TO_RIGHT = 1;
    public static final int TOUCH_OUT_RIGHT_TO_LEFT = 2;

    /**
     * Read on every touch and drag step, so a change takes effect on the next gesture; any value
     * other than 2 acts as left-to-right.
     */
    public int TouchOutMode = TOUCH_OUT_LEFT_TO_RIGHT;

    private boolean supportSwipe = true;
    private boolean transparentBackground = true;
    private Activity activity;
    private View contentView;
    private final ViewDragHelper dragHelper;

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
    }

    public void setSupportSwipe(boolean supportSwipe) {
        this.supportSwipe = supportSwipe;
    }

    public void setIsTransparentBackground(boolean transparentBackground) {
        this.transparentBackground = transparentBackground;
    }

    /**
     * Moves the activity's content into this layout and this layout into the window. With a
     * transparent background the window behind shows while dragging.
     */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        // The decor view's first child is moved under this layout, and this layout takes its place
        // in the decor view, so dragging moves the whole window content.
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        if (transparentBackground) {
            activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        View decorChild = decorView.getChildAt(0);
        decorView.removeView(decorChild);
        addView(decorChild);
        contentView = decorChild;
        decorView.addView(this);
    }

    /** Lets go of the activity and the content. */
    public void dispose() {
        activity = null;
        contentView = null;
    }

    private int edge() {
        return TouchOutMode == TOUCH_OUT_RIGHT_TO_LEFT ? ViewDragHelper.EDGE_RIGHT : ViewDragHelper.EDGE_LEFT;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!supportSwipe || contentView == null) {
            return super.onInterceptTouchEvent(ev);
        }
        // Edge tracking is set on each event so that a TouchOutMode change applies to the next
        // drag.
        dragHelper.setEdgeTrackingEnabled(edge());
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!supportSwipe || contentView == null) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this layout.
        return true;
    }

    @Override
    public void computeScroll() {
        // continueSettling stays true while the settle animation runs, so another frame is
        // requested.
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        } else if (contentView != null && activity != null && Math.abs(contentView.getLeft()) >= getWidth() && getWidth() > 0) {
            // activity is cleared before finish so that later computeScroll calls do not finish it
            // again; the zero transition avoids a second animation after the page has already slid
            // out.
            Activity closing = activity;
            activity = null;
            closing.finish();
            closing.overridePendingTransition(0, 0);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            // A plain touch never captures the content; only onEdgeDragStarted does, so a drag
            // must begin at the tracked edge.
            return false;
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            if (contentView != null) {
                dragHelper.captureChildView(contentView, pointerId);
            }
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            // A nonzero range lets the helper treat horizontal movement as a drag.
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            if (TouchOutMode == TOUCH_OUT_RIGHT_TO_LEFT) {
                // For example, with width 900, right-to-left keeps left within -900..0, while
                // left-to-right keeps it within 0..900.
                return Math.max(-getWidth(), Math.min(left, 0));
            }
            return Math.max(0, Math.min(left, getWidth()));
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            boolean rtl = TouchOutMode == TOUCH_OUT_RIGHT_TO_LEFT;
            int moved = Math.abs(releasedChild.getLeft());
            boolean fling = rtl ? xvel < -dragHelper.getMinVelocity() : xvel > dragHelper.getMinVelocity();
            // For example, with width 900 the threshold is 300: a release at 350 closes, a release
            // at 100 closes only on a fling toward the closing side, and otherwise the content
            // slides back to 0.
            boolean close = moved > getWidth() / 3 || (fling && moved > 0);
            int finalLeft = close ? (rtl ? -getWidth() : getWidth()) : 0;
            dragHelper.settleCapturedViewAt(finalLeft, releasedChild.getTop());
            invalidate();
        }
    }
}
