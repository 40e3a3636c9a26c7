/*
 * Refresh layout whose current header or footer text can be recoloured. Each setter takes the
 * header or footer view and walks its whole view tree, colouring every TextView it finds. If there
 * is no header or footer, nothing happens.
 */
package com.fenralia.live.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * The live module's refresh layout: a SmartRefreshLayout whose header and footer text colour can be set
 * (e.g. white on the dark room pages).
 */
public class XSmartRefreshLayout extends SmartRefreshLayout {
    public XSmartRefreshLayout(Context context) {
        super(context);
    }

    public XSmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only recolours the header that is present now, so a header set later keeps its own colours.
     */
    public void setHeaderTextColor(int color) {
        RefreshHeader header = getRefreshHeader();
        if (header != null) {
            setTextColor(header.getView(), color);
        }
    }

    public void setFooterTextColor(int color) {
        RefreshFooter footer = getRefreshFooter();
        if (footer != null) {
            setTextColor(footer.getView(), color);
        }
    }

    /**
     * Searches depth first. Each TextView, including subclasses such as buttons, gets the colour;
     * each ViewGroup is searched child by child; any other view is skipped.
     */
    private static void setTextColor(View view, int color) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setTextColor(group.getChildAt(i), color);
            }
        }
    }
}
