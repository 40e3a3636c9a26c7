/*
 * Gives RecyclerView items a two-column gap: every item gets top space, and the inner side gets
 * half. Example: a space of 20 gives even positions right 10 and odd positions left 10, making a
 * 20 gap between the columns.
 */
package com.fenralia.app.newsmodule.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    int mSpace;

    public SpaceItemDecoration(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        outRect.top = mSpace;

        // Column is taken from adapter position parity, so this assumes two columns.
        if (parent.getChildAdapterPosition(view) % 2 == 0) {
            outRect.right = mSpace / 2;

        } else {
            outRect.left = mSpace / 2;
        }
    }
}
