/*
 * Lets a list view measure to the full height of all its rows instead of a bounded window, so an
 * outer scrolling container can scroll it whole.
 */
package com.example.circleandburst.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that takes the height of all its rows, for use inside a scrolling page.
 */
public class JHNotScrollListView extends ListView {

    public JHNotScrollListView(Context context) {
        super(context);
    }

    public JHNotScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JHNotScrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size the 30 size bits of a MeasureSpec can hold,
        // and AT_MOST with it lets ListView add up every row's height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
