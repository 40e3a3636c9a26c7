/*
 * A RecyclerView that always lays out its items in a horizontal row, because every constructor
 * sets a horizontal LinearLayoutManager.
 */
package com.fenralia.app.newsmodule.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class HorzionalRecyclerView extends RecyclerView {
    /**
     * Minimum height applied on each measure; it stays 0 unless other code in the package sets it.
     */
    int lastHeight = 0;

    public HorzionalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayoutManager();
    }

    public HorzionalRecyclerView(Context context) {
        super(context);
        initLayoutManager();
    }

    public HorzionalRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayoutManager();
    }

    private void initLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        setLayoutManager(layoutManager);

    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);


        // Applied after super.onMeasure, so it affects the next measure pass, not this one.
        setMinimumHeight(lastHeight);

    }

}
