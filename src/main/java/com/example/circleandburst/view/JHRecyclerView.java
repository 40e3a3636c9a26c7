package com.example.circleandburst.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Picture grid inside a feed row; it does not scroll by itself (the feed scrolls).
 */
public class JHRecyclerView extends RecyclerView {

    public JHRecyclerView(Context context) {
        super(context);
        setNestedScrollingEnabled(false);
    }

    public JHRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(false);
    }

    public JHRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setNestedScrollingEnabled(false);
    }
}
