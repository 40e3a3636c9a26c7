package com.fenralia.app.assembly.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of a banner: while the user touches it the parent does not take the gesture (with
 * whenMoreThan1Intercept, only when it has more than one page).
 */
public class BannerViewPager extends ViewPager {
    public boolean whenMoreThan1Intercept = false;

    public BannerViewPager(Context context) {
        super(context);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean scrollable = !whenMoreThan1Intercept || (getAdapter() != null && getAdapter().getCount() > 1);
        if (getParent() != null && scrollable) {
            int action = ev.getActionMasked();
            getParent().requestDisallowInterceptTouchEvent(action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE);
        }
        return super.dispatchTouchEvent(ev);
    }
}
