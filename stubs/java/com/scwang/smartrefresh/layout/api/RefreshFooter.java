// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout, jcenter only, not served by
// any registry): a small working refresh layout with the members the app uses.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {
    /** Shows that there is no more data; true when the footer handled it. */
    boolean setNoMoreData(boolean noMoreData);
}
