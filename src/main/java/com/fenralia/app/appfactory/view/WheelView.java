/*
 * Runs a snap-to-row picker on a ScrollView. setItems pads the list with offset blank rows at each
 * end, and initData builds one TextView per row; the first row measured fixes itemHeight and sizes
 * the wheel to displayItemCount rows. Scrolling recolours the row nearest the middle. A finger
 * lift starts scrollerTask, which checks scrollY every 50 ms until it stops changing, then snaps
 * to the nearest row and calls the listener. Call setOffset before setItems, because the padding
 * and the visible count are taken from offset at that point.
 */
package com.fenralia.app.appfactory.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel: a ScrollView over one text row per item, with `offset` empty rows above
 * and below so that the first and last item can reach the middle; 2 * offset + 1 rows are visible
 * and the middle one is the selection. When scrolling stops the wheel snaps to a row and reports
 * it to the OnWheelViewListener. The index given to the listener counts the padding rows (item
 * index + offset); setSeletion and getSeletedIndex use the item index.
 */
public class WheelView extends ScrollView {

    /** Listener of the selected row; selectedIndex includes the offset padding. */
    public static class OnWheelViewListener {
        public void onSelected(int selectedIndex, String item) {
        }
    }

    private LinearLayout views;
    private final List<String> items = new ArrayList<>();
    /** Empty rows above and below the items. */
    public int offset = 1;
    private int displayItemCount;
    /**
     * Index into the padded items; initData resets it to offset, the first real item.
     */
    private int selectedIndex = 1;
    /**
     * Stays 0 until the first row is measured; the snap and recolour code return early while it is
     * 0.
     */
    private int itemHeight = 0;
    private boolean drawLine = true;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnWheelViewListener onWheelViewListener;
    /**
     * scrollY seen at the previous check; the scroll has stopped when it equals the current one.
     */
    private int initialY;
    private final Runnable scrollerTask = new Runnable() {
        @Override
        public void run() {
            int newY = getScrollY();
            // Two checks 50 ms apart saw the same position, so the scroll has settled.
            if (initialY - newY == 0) {
                if (itemHeight == 0) {
                    return;
                }
                // With itemHeight 60 and offset 1: settling at 130 gives divided 2 and remainder
                // 10, not above 30, so the wheel scrolls back to 120 and selects row 3. At 170 the
                // remainder is 50, above 30, so it scrolls on to 180 and selects row 4.
                final int remainder = initialY % itemHeight;
                final int divided = initialY / itemHeight;
                if (remainder == 0) {
                    selectedIndex = divided + offset;
                    onSelectedCallBack();
                } else if (remainder > itemHeight / 2) {
                    // The snap scroll only fires onScrollChanged for recolouring; it starts no new
                    // check, because only a finger lift posts scrollerTask.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            smoothScrollTo(0, initialY - remainder + itemHeight);
                            selectedIndex = divided + offset + 1;
                            onSelectedCallBack();
                        }
                    });
                } else {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            smoothScrollTo(0, initialY - remainder);
                            selectedIndex = divided + offset;
                            onSelectedCallBack();
                        }
                    });
                }
            } else {
                // Still moving, e.g. during a fling: store the position and check again.
                initialY = getScrollY();
                postDelayed(this, 50);
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
        linePaint.setColor(Color.parseColor("#dddddd"));
        linePaint.setStrokeWidth(dip2px(1));
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void drawLine(boolean draw) {
        this.drawLine = draw;
        invalidate();
    }

    public List<String> getItems() {
        return items;
    }

    /** Shows the given items (with the offset padding rows) and selects the first one. */
    public void setItems(List<String> list) {
        items.clear();
        // offset blank strings before and after the list; e.g. offset 1 and [a, b] give ["", a, b,
        // ""].
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        if (list != null) {
            items.addAll(list);
        }
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        initData();
    }

    private void initData() {
        // Visible rows: the middle row plus offset rows on each side, so offset 1 shows 3.
        displayItemCount = offset * 2 + 1;
        views.removeAllViews();
        for (String item : items) {
            views.addView(createView(item));
        }
        // Selects and colours the first real item as if scrolled to the top; the listener is not
        // called.
        selectedIndex = offset;
        refreshItemView(0);
    }

    private TextView createView(String item) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv.setText(item);
        tv.setGravity(Gravity.CENTER);
        int padding = dip2px(12);
        tv.setPadding(padding, padding, padding, padding);
        // Only the first row created is measured, and every row is taken to have that height,
        // since all rows share text size, padding and single-line mode.
        if (itemHeight == 0) {
            tv.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = tv.getMeasuredHeight();
            // Sizes the inner layout, and this view if it already has layout params, to exactly
            // the visible rows; e.g. 60px rows with offset 1 give 180px.
            views.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight * displayItemCount));
            android.view.ViewGroup.LayoutParams lp = getLayoutParams();
            if (lp != null) {
                lp.height = itemHeight * displayItemCount;
                setLayoutParams(lp);
            }
        }
        return tv;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        refreshItemView(t);
    }

    private void refreshItemView(int y) {
        if (itemHeight == 0) {
            return;
        }
        // Row under the middle: scrollY in whole rows plus offset, moved one further past half a
        // row. For example, y = 100 with itemHeight 60 gives 1 + 1 = 2, which becomes 3 because
        // the remainder 40 is above 30.
        int position = y / itemHeight + offset;
        int remainder = y % itemHeight;
        if (remainder > itemHeight / 2) {
            position = y / itemHeight + offset + 1;
        }
        int childSize = views.getChildCount();
        for (int i = 0; i < childSize; i++) {
            TextView itemView = (TextView) views.getChildAt(i);
            itemView.setTextColor(i == position ? Color.parseColor("#333333") : Color.parseColor("#bbbbbb"));
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (drawLine && itemHeight > 0) {
            // The two lines frame the middle row; scrollY is added because the ScrollView draws
            // its children shifted by the scroll.
            int top = getScrollY() + itemHeight * offset;
            int bottom = getScrollY() + itemHeight * (offset + 1);
            canvas.drawLine(0, top, getWidth(), top, linePaint);
            canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);
        }
    }

    private void onSelectedCallBack() {
        // Skips the call when the index lies outside the padded list.
        if (onWheelViewListener != null && selectedIndex >= 0 && selectedIndex < items.size()) {
            onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
        }
    }

    /** Scrolls to the item at position (index into the list given to setItems, without padding). */
    public void setSeletion(int position) {
        final int p = position;
        // Stored and reported at once. The scroll is posted so it runs after layout has measured
        // itemHeight. Scrolling to p * itemHeight puts row p + offset in the middle.
        selectedIndex = p + offset;
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(0, p * itemHeight);
            }
        });
        onSelectedCallBack();
    }

    public String getSeletedItem() {
        if (selectedIndex < 0 || selectedIndex >= items.size()) {
            // Out of range gives an empty string, the same as a padding row.
            return "";
        }
        return items.get(selectedIndex);
    }

    public int getSeletedIndex() {
        // Converts back to the caller's item index; e.g. row 3 with offset 1 is item 2.
        return selectedIndex - offset;
    }

    @Override
    public void fling(int velocityY) {
        // A third of the fling speed keeps flings short before the snap.
        super.fling(velocityY / 3);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Starts the settle checks from the position at the finger lift.
            initialY = getScrollY();
            postDelayed(scrollerTask, 50);
        }
        return super.onTouchEvent(ev);
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    private int dip2px(float dpValue) {
        // Rounds to the nearest pixel; e.g. 12dp at density 2.75 is 33 + 0.5 = 33.5, cut to 33.
        return (int) (dpValue * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
