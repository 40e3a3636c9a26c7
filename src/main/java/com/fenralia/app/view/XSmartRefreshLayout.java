package com.fenralia.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * The app's refresh layout: touches can be switched off (touchEnable), the header's and footer's
 * text and background colours can be set, and whenHideNavHeight keeps the height past which the
 * bottom navigation hides (second-floor pages).
 */
public class XSmartRefreshLayout extends SmartRefreshLayout {
    public boolean touchEnable = true;
    public int whenHideNavHeight = 0;
    /** Label of the layer this layout is (e.g. upper / lower layer of a second-floor page). */
    public String name;
    /** Set on the upper layer of a "SouHu"-style column page (navigate special_effect 1). */
    public boolean appfac;

    public XSmartRefreshLayout(Context context) {
        super(context);
    }

    public XSmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return touchEnable && super.dispatchTouchEvent(ev);
    }

    public void setHeaderTextColor(int color) {
        RefreshHeader header = getRefreshHeader();
        if (header != null) setTextColor(header.getView(), color);
    }

    public void setFooterTextColor(int color) {
        RefreshFooter footer = getRefreshFooter();
        if (footer != null) setTextColor(footer.getView(), color);
    }

    public void setHeaderBackgroundColor(int color) {
        RefreshHeader header = getRefreshHeader();
        if (header != null) header.getView().setBackgroundColor(color);
    }

    private static void setTextColor(View view, int color) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) setTextColor(group.getChildAt(i), color);
        }
    }
}
