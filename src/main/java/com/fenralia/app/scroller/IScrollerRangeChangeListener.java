package com.fenralia.app.scroller;

/**
 * Told the scroll-range flags (bit set) of a page whenever they change.
 */
public interface IScrollerRangeChangeListener {

    void onScrollRangeChange(int scrollFlag);
}
