/*
 * Reserves space after each item of a linear RecyclerView and paints a drawable there.
 * getItemOffsets adds the divider size below each item for vertical lists or to its right for
 * horizontal ones, and onDraw paints the drawable into that gap for each attached child. Both use
 * size(), so the reserved gap and the painted strip are the same size.
 */
package com.lanmelor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider drawable between the rows of a linear RecyclerView.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    /**
     * Null when the resource cannot be loaded; then size() is 0 and onDraw paints nothing.
     */
    private final Drawable mDivider;
    /**
     * Any value other than VERTICAL is treated as horizontal.
     */
    private final int mOrientation;

    /**
     * @param orientation LinearLayoutManager.VERTICAL (1) or HORIZONTAL (0)
     * @param drawableId  divider drawable; its intrinsic height (width) is the divider size
     */
    public RecycleViewDivider(Context context, int orientation, int drawableId) {
        mOrientation = orientation;
        mDivider = ContextCompat.getDrawable(context, drawableId);
    }

    private int size() {
        if (mDivider == null) return 0;
        int s = mOrientation == LinearLayoutManager.VERTICAL ? mDivider.getIntrinsicHeight() : mDivider.getIntrinsicWidth();
        // Drawables with no intrinsic size report -1, which is clamped to 0 so no negative offset
        // is set.
        return Math.max(s, 0);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            // The offset is applied to every item, including the last, so a divider also follows
            // the last row.
            outRect.set(0, 0, 0, size());
        } else {
            outRect.set(0, 0, size(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) return;
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // Children of a RecyclerView carry its LayoutParams, so their margins are read from
            // there.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // The strip starts below the child's bottom margin and spans the parent's width
                // inside its padding, e.g. bottom 300, margin 8 and size 2 give rows 308 to 310.
                int top = child.getBottom() + params.bottomMargin;
                mDivider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size());
            } else {
                // The horizontal case mirrors this: the strip starts after the right margin and
                // spans the parent's height inside its padding.
                int left = child.getRight() + params.rightMargin;
                mDivider.setBounds(left, parent.getPaddingTop(), left + size(), parent.getHeight() - parent.getPaddingBottom());
            }
            mDivider.draw(c);
        }
    }
}
