package com.fenralia.app.assembly.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A recycler view that does not scroll itself, for use inside another scrolling view (it is as
 * tall as its items).
 */
public class EmbedRecyclerView extends RecyclerView {

    public EmbedRecyclerView(Context context) {
        super(context);
        setNestedScrollingEnabled(false);
    }

    public EmbedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(false);
    }

    public EmbedRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setNestedScrollingEnabled(false);
    }
}
