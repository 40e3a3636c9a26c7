// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout, jcenter only, not served by
// any registry): a small working refresh layout with the members the app uses.
package com.scwang.smartrefresh.layout.api;

import androidx.annotation.NonNull;

/** Told when the header opens the second floor; false keeps it closed. */
public interface OnTwoLevelListener {
    boolean onTwoLevel(@NonNull RefreshLayout refreshLayout);
}
