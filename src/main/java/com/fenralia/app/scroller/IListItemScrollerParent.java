package com.fenralia.app.scroller;

/**
 * A page that holds child pages and may keep a scroll request for itself.
 */
public interface IListItemScrollerParent {

    boolean onInterceptScroller();
}
