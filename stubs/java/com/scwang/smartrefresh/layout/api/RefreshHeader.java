// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout, jcenter only, not served by
// any registry): a small working refresh layout with the members the app uses.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {
}
