/*
 * Changes only measuring, giving the list an effectively unlimited at-most height.
 */
package com.fenralia.app.assembly.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list as tall as all its rows, for use inside another scrolling view.
 */
public class EmbedListView extends ListView {

    public EmbedListView(Context context) {
        super(context);
    }

    public EmbedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmbedListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 fits the 30 size bits of a MeasureSpec; under AT_MOST, ListView
        // adds up its rows' heights, so it takes its full content height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
