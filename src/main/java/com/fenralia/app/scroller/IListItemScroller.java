package com.fenralia.app.scroller;

/**
 * A page whose list can be scrolled (e.g. back to top) when its tab is tapped again.
 */
public interface IListItemScroller {

    boolean handleScroller();

    boolean dispatchScroller();
}
