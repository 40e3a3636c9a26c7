package com.fenralia.app.scroller;

/**
 * A page that reports its scroll-range flags to registered listeners.
 */
public interface IScrollerRangeChangeObserver {

    void registerScrollerRangeChangeListener(IScrollerRangeChangeListener listener);

    void unregisterScrollerRangeChangeListener(IScrollerRangeChangeListener listener);
}
