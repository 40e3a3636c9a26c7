package com.fenralia.app.newsmodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The vertical scroller of the scrolling news ticker: the ticker moves it one row at a time with
 * smoothScrollTo and jumps it back with scrollTo; it shows no scroll bar.
 */
public class HorseNightScroller extends ScrollView {

    public HorseNightScroller(Context context) {
        super(context);
        setVerticalScrollBarEnabled(false);
    }

    public HorseNightScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
    }
}
