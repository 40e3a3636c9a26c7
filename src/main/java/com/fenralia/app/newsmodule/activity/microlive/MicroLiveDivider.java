/*
 * Sets only the bottom offset and draws nothing, so the gap shows whatever lies behind the list.
 */
package com.fenralia.app.newsmodule.activity.microlive;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical gap of the given height below every item of a list except the last.
 */
public class MicroLiveDivider extends RecyclerView.ItemDecoration {

    private final int dividerHeight;

    public MicroLiveDivider(int dividerHeight) {
        this.dividerHeight = dividerHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        // A child with no adapter position (-1, as while it is being removed) or a missing adapter
        // keeps zero offsets; with 5 items, positions 0 to 3 get the gap and 4 does not.
        if (adapter != null && position >= 0 && position < adapter.getItemCount() - 1) {
            outRect.bottom = dividerHeight;
        }
    }
}
