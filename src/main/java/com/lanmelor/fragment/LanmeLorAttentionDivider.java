package com.lanmelor.fragment;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Coloured gap between the rows of a vertical list (none after the last row).
 */
public class LanmeLorAttentionDivider extends RecyclerView.ItemDecoration {
    private final int dividerHeight;
    private final int marginHorizontal;
    private final Paint paint = new Paint();

    /**
     * @param dividerHeight    height of the gap in px
     * @param color            colour of the gap
     * @param marginHorizontal left/right inset of the drawn line in px
     */
    public LanmeLorAttentionDivider(int dividerHeight, int color, int marginHorizontal) {
        this.dividerHeight = dividerHeight;
        this.marginHorizontal = marginHorizontal;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        outRect.set(0, 0, 0, position == count - 1 ? 0 : dividerHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + marginHorizontal;
        int right = parent.getWidth() - parent.getPaddingRight() - marginHorizontal;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) == state.getItemCount() - 1) continue;
            int top = child.getBottom();
            c.drawRect(left, top, right, top + dividerHeight, paint);
        }
    }
}
