// Stand-in for RecyclerView_Divider's DividerItemDecoration (com.choices.divider:RecyclerView_Divider:1.0.0, jcenter
// only, not served by any registry): draws a divider of one size and colour after every item, below it in a
// vertical list and to its right in a grid or horizontal list; the size and colour come from a DividerLookup.
package com.choices.divider;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /** Size (px) and colour of the divider. */
    public interface DividerLookup {
        int getSize();

        int getColor();
    }

    public static class DividerLookupImpl implements DividerLookup {
        private final int size;
        private final int color;

        public DividerLookupImpl(int size, int color) {
            this.size = size;
            this.color = color;
        }

        @Override
        public int getSize() {
            return size;
        }

        @Override
        public int getColor() {
            return color;
        }
    }

    private DividerLookup dividerLookup = new DividerLookupImpl(1, 0);
    private final Paint paint = new Paint();

    public void setDividerLookup(DividerLookup dividerLookup) {
        this.dividerLookup = dividerLookup;
    }

    private boolean vertical(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        return lm instanceof LinearLayoutManager && !(lm instanceof GridLayoutManager)
                && ((LinearLayoutManager) lm).getOrientation() == RecyclerView.VERTICAL;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int size = Math.max(0, dividerLookup.getSize());
        if (vertical(parent)) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, size);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int size = Math.max(0, dividerLookup.getSize());
        if (size == 0) {
            return;
        }
        paint.setColor(dividerLookup.getColor());
        boolean vertical = vertical(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight() + (vertical ? 0 : size), child.getBottom() + size, paint);
            if (!vertical) {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom(), paint);
            }
        }
    }
}
