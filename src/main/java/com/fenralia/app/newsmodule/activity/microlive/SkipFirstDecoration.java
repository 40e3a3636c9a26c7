/*
 * Keeps the parent's divider drawable and offsets for every row but adapter position 0, and
 * redraws the dividers itself, so the header row gets neither space nor a line.
 */
package com.fenralia.app.newsmodule.activity.microlive;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

/**
 * DividerItemDecoration that leaves the first row (a header) without a divider.
 */
public class SkipFirstDecoration extends DividerItemDecoration {

    private final int orientation;

    public SkipFirstDecoration(Context context, int orientation) {
        super(context, orientation);
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only position 0 gets an empty rect; a child with no adapter position still goes to super
        // and gets the normal divider space.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.setEmpty();
            return;
        }
        super.getItemOffsets(outRect, view, parent, state);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        Drawable divider = getDrawable();
        if (divider == null || parent.getLayoutManager() == null) return;
        Rect bounds = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Skips the header and any child with no adapter position (-1), although
            // getItemOffsets still gives the latter its space.
            if (parent.getChildAdapterPosition(child) <= 0) continue;
            parent.getDecoratedBoundsWithMargins(child, bounds);
            if (orientation == VERTICAL) {
                // The divider is drawn inside the bottom edge of the decorated bounds and shifted
                // by translationY so it follows an animating row; with bottom 300 and a 2 px high
                // drawable it covers 298 to 300.
                int bottom = bounds.bottom + Math.round(child.getTranslationY());
                divider.setBounds(parent.getPaddingLeft(), bottom - divider.getIntrinsicHeight(),
                        parent.getWidth() - parent.getPaddingRight(), bottom);
            } else {
                // Same rule across: the divider fills the last intrinsic-width pixels before the
                // decorated right edge, plus translationX.
                int right = bounds.right + Math.round(child.getTranslationX());
                divider.setBounds(right - divider.getIntrinsicWidth(), parent.getPaddingTop(),
                        right, parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(c);
        }
    }
}
