package com.fenralia.app.newsmodule.adaptor.component;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal gap of the given size between the items of a row list (none before the first).
 */
public class HAMMERDivider extends RecyclerView.ItemDecoration {
    private final int spacing;

    public HAMMERDivider(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.left = spacing;
        }
    }
}
