/*
 * Each constructor registers this grid as its own long-click listener. A long press starts a drag
 * by storing dragPosition, where INVALID_POSITION means no drag is in progress. While dragging,
 * onTouchEvent consumes every event and calls exchange each time the finger enters another movable
 * cell. On up or cancel it clears the drag, tells the adapter to show the held item and lets the
 * parent intercept touches again. A drag starts only when the adapter is a DragAdapter.
 */
package com.fenralia.app.assembly.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * The grid of shown columns: a long press on an item (not the first, which is fixed) picks it up,
 * moving the finger over other items moves it there (DragAdapter.exchange), lifting the finger
 * drops it. It is as tall as all its rows, for use inside a ScrollView.
 */
public class DragGrid extends OtherGridView implements AdapterView.OnItemLongClickListener {
    private int dragPosition = INVALID_POSITION;
    private OnGridLongClickListener onGridLongClickListener;

    public DragGrid(Context context) {
        super(context);
        setOnItemLongClickListener(this);
    }

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(this);
    }

    public DragGrid(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnItemLongClickListener(this);
    }

    public void setOnGridLongClickListener(OnGridLongClickListener listener) {
        onGridLongClickListener = listener;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (onGridLongClickListener != null) {
            // onLong fires on every long press, even on the fixed first item or with another
            // adapter, before those checks.
            onGridLongClickListener.onLong();
        }
        if (position == 0 || !(getAdapter() instanceof DragAdapter)) {
            // Returning false leaves the long click unconsumed and no drag starts.
            return false;
        }
        dragPosition = position;
        // Stops an enclosing ScrollView from taking the move events to scroll while the item is
        // dragged.
        getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition != INVALID_POSITION) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                    // Gaps between cells, the fixed first cell and the current cell are skipped,
                    // so each new cell triggers one exchange; for example dragging from 3 to 5
                    // calls exchange(3,4) and then exchange(4,5).
                    if (position != INVALID_POSITION && position != 0 && position != dragPosition) {
                        ((DragAdapter) getAdapter()).exchange(dragPosition, position);
                        // Follows the moved item to its new index for the next exchange.
                        dragPosition = position;
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragPosition = INVALID_POSITION;
                    ListAdapter adapter = getAdapter();
                    if (adapter instanceof DragAdapter) {
                        ((DragAdapter) adapter).setShowDropItem(true);
                    }
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return true;
                default:
                    // Other actions are consumed during a drag so the grid does not react to them.
                    return true;
            }
        }
        // With no drag in progress, normal grid handling runs, which includes detecting the long
        // press.
        return super.onTouchEvent(ev);
    }

    public interface OnGridLongClickListener {
        void onLong();
    }
}
