/*
 * Makes a GridView measure tall enough to show all its rows at once instead of scrolling inside
 * its parent.
 */
package com.example.circleandburst.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that takes the height of all its rows, for use inside a scrolling page.
 */
public class JHNotScrollGridView extends GridView {

    public JHNotScrollGridView(Context context) {
        super(context);
    }

    public JHNotScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JHNotScrollGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec's size bits. With
        // AT_MOST the grid may grow to the full height of every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
