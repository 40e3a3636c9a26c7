// Stand-in for baoyz SwipeMenuListView (com.baoyz.swipemenulistview:library, jcenter only, not served by any registry).
// Plain stand-in: a ListView that keeps the menu creator, direction and listeners; it draws no swipe
// menu. smoothOpenMenu/clickMenuItem let code (and tests) drive the menu callbacks.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class SwipeMenuListView extends ListView {

    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = -1;

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnMenuStateChangeListener {
        void onMenuOpen(int position);

        void onMenuClose(int position);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private OnMenuStateChangeListener onMenuStateChangeListener;
    private int direction = DIRECTION_LEFT;
    private int openPosition = -1;

    public SwipeMenuListView(Context context) {
        super(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    public void setOnMenuStateChangeListener(OnMenuStateChangeListener listener) {
        this.onMenuStateChangeListener = listener;
    }

    public void setSwipeDirection(int direction) {
        this.direction = direction;
    }

    public int getSwipeDirection() {
        return direction;
    }

    /** Opens the menu of a row (reports onMenuOpen). */
    public void smoothOpenMenu(int position) {
        openPosition = position;
        if (onMenuStateChangeListener != null) onMenuStateChangeListener.onMenuOpen(position);
    }

    /** Closes the open menu (reports onMenuClose). */
    public void smoothCloseMenu() {
        if (openPosition >= 0 && onMenuStateChangeListener != null) onMenuStateChangeListener.onMenuClose(openPosition);
        openPosition = -1;
    }

    /** A tap on menu item index of the row at position; the menu closes unless the listener returns true. */
    public void clickMenuItem(int position, int index) {
        SwipeMenu menu = new SwipeMenu(getContext());
        if (menuCreator != null) menuCreator.create(menu);
        boolean keepOpen = onMenuItemClickListener != null && onMenuItemClickListener.onMenuItemClick(position, menu, index);
        if (!keepOpen) smoothCloseMenu();
    }
}
