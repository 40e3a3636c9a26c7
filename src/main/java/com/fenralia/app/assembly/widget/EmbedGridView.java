/*
 * A GridView that grows to the full height of all its rows instead of scrolling inside its parent.
 * onMeasure asks for an almost unbounded AT_MOST height, then fixRealyHeightDimension adds up each
 * row's tallest child plus spacing and padding and writes that height into the measured size and
 * the layout params. A pre-draw listener repeats the calculation before each draw; setAdapter and
 * attach register it and detach removes it. layoutChildren then stacks the children row by row,
 * and when the total row height changes the view posts itself as a Runnable to request another
 * layout.
 */
package com.fenralia.app.assembly.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * 不响应滚动事件，高度长度完全自适应
 */


public class EmbedGridView extends GridView implements Runnable {
    /**
     * Summed row height from the last relayoutChildren pass, starting at 0; a re-layout is posted
     * only when the new sum differs, so an unchanged height ends the loop.
     */
    int oldHeight = 0;

    /**
     * Each constructor blocks descendant focus, so the grid takes focus before any child view.
     */
    public EmbedGridView(Context context) {
        super(context);
        this.setDescendantFocusability(GridView.FOCUS_BLOCK_DESCENDANTS);

    }

    public EmbedGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setDescendantFocusability(GridView.FOCUS_BLOCK_DESCENDANTS);

    }

    public EmbedGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setDescendantFocusability(GridView.FOCUS_BLOCK_DESCENDANTS);

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size MeasureSpec can carry, so AT_MOST with it
        // lets GridView measure every row rather than clipping to the parent's height.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                        MeasureSpec.AT_MOST));
        fixRealyHeightDimension();
    }

    /**
     * Rows are counted from the child count. For 7 children in 3 columns, 7 % 3 != 0 gives 2 gaps
     * (3 rows), and 6 children give 6 / 3 - 1 = 1 gap. With 2 columns and heights 10, 20 and 15,
     * the rows add up to 20 + 15 = 35. Nothing changes when there are no children.
     */
    protected void fixRealyHeightDimension() {
        if (getChildCount() > 0) {
            int numColumns = this.getNumColumns();
            int spaes = 0;
            int verticalSpacing = getVerticalSpacing();
            if (this.getChildCount() % this.getNumColumns() == 0) {
                spaes=verticalSpacing * (getChildCount() / this.getNumColumns() - 1);
            } else {
                spaes=verticalSpacing * (getChildCount() / this.getNumColumns() + 1 - 1);
            }



            int h = 0;
            int maxHeight = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View view = getChildAt(i);
                int thisH = view.getMeasuredHeight();
                if (thisH > maxHeight) {
                    maxHeight = thisH;
                }
                // A row ends at its last column, or at the last child when the final row is not
                // full. The row maximum resets only at a full row end.
                if ((i + 1) % numColumns == 0) {//每行最后一个
                    h += maxHeight;
                    maxHeight = 0;
                } else if (i == getChildCount() - 1) {//未满行的最后一个
                    h += maxHeight;
                }
            }
            h = h + spaes + getPaddingTop() + getPaddingBottom();
            setMeasuredDimension(getMeasuredWidth(), h);
            // The same height is written into the layout params and the minimum height, so a later
            // parent layout keeps it. setLayoutParams also requests a new layout.
            if (getLayoutParams() != null) {
                ViewGroup.LayoutParams params = getLayoutParams();
                params.height = h;
                setLayoutParams(params);
                this.setMinimumHeight(h);
            }
        }
    }

    /**
     * Returning true lets the draw go ahead. Once the view has no parent, the listener removes
     * itself after one last calculation.
     */
    private final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            fixRealyHeightDimension();
            if (getParent() == null) {
                getViewTreeObserver().removeOnPreDrawListener(this);
            }
            return true;
        }
    };

    // a pre draw listener recalculates the height before each draw
    @Override
    public void setAdapter(ListAdapter adapter) {
        // Removing before adding keeps the listener registered only once when setAdapter is called
        // more than once.
        ViewTreeObserver vto = this.getViewTreeObserver();
        // The height is recalculated before every draw. The listener is removed when the view is
        // detached and added again when it is attached.
        vto.removeOnPreDrawListener(preDrawListener);
        vto.addOnPreDrawListener(preDrawListener);
        super.setAdapter(adapter);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is restored only when an adapter is already set. Otherwise setAdapter
        // registers it later.
        if (getAdapter() != null) {
            getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        super.onDetachedFromWindow();
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        relayoutChildren();
    }

    /**
     * Each child's top is padding plus the heights and vertical spacing of the rows already
     * finished. Its bottom uses the child's own height, so shorter children line up at the top of
     * their row. For 2 columns, spacing 8, padding 4 and heights 10, 20, 15, the tops are 4, 4 and
     * 8 + 20 + 4 = 32.
     */
    protected void relayoutChildren() {
        if (getChildCount() > 0) {
            int numColumns = this.getNumColumns();
            int maxheight = 0;
            // number of completed rows
            int widhtSpaces = 0;
            // summed height of the completed rows
            int totalHeight = 0;
            int heightSpaces;
            for (int i = 0; i < getChildCount(); i++) {
                View view = getChildAt(i);
                // Every laid-out child is made non-clickable, so taps are not taken by the
                // children.
                view.setClickable(false);
                int h = view.getMeasuredHeight();
                if (h > maxheight) {
                    maxheight = h;
                }
                // The top is computed before the row counters below are updated, so it uses the
                // row this child belongs to.
                heightSpaces = getVerticalSpacing() * widhtSpaces + totalHeight + getPaddingTop();
                int verticalSpacing = getHorizontalSpacing();
                int widthSpaces = verticalSpacing * widhtSpaces + view.getMeasuredWidth();
                boolean isLastOne = (i + 1) % numColumns == 0;
                if (isLastOne) {
                    totalHeight += maxheight;
                    widhtSpaces++;
                    maxheight = 0;
                } else if (i == getChildCount() - 1) {
                    totalHeight += maxheight;
                }
                // The horizontal position set by GridView's layout stays as it was; only the
                // vertical position changes.
                view.layout(view.getLeft(), heightSpaces, view.getRight(),
                        h + heightSpaces);
            }

            if (oldHeight != totalHeight) {
                oldHeight = totalHeight;
                // Posting defers requestLayout until the current layout pass has finished, which
                // lets measurement pick up the new child heights.
                post(this);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        return super.onTouchEvent(ev);
    }

    @Override
    public void run() {
        requestLayout();
        postInvalidate();
    }
}
