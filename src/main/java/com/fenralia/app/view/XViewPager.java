package com.fenralia.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * The column pager: sideways swiping can be switched off (allowLeftRightTouch), and a page whose
 * fragment was replaced in the adapter is shown again (updateItemFragment).
 */
public class XViewPager extends ViewPager {
    public boolean allowLeftRightTouch = true;

    public XViewPager(Context context) {
        super(context);
    }

    public XViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!allowLeftRightTouch) return false;
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!allowLeftRightTouch) return false;
        return super.onTouchEvent(ev);
    }

    /** Shows fragment as the page at position after the adapter's list took it. */
    public void updateItemFragment(int position, Fragment fragment) {
        PagerAdapter adapter = getAdapter();
        if (adapter == null) return;
        int current = getCurrentItem();
        adapter.notifyDataSetChanged();
        setCurrentItem(current, false);
    }
}
