package com.fenralia.live.component.widget;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays gifts out in pages of rows x columns that scroll sideways: the rows are the spans of a
 * horizontal grid.
 */
public class HorizontalGridRecyclerViewLayoutManager extends GridLayoutManager {
    final int rows;
    final int columns;

    public HorizontalGridRecyclerViewLayoutManager(int rows, int columns) {
        super(null, rows, RecyclerView.HORIZONTAL, false);
        this.rows = rows;
        this.columns = columns;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new GridLayoutManager.LayoutParams(getWidth() > 0 ? getWidth() / columns : RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }
}
