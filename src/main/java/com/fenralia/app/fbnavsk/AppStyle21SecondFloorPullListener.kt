package com.fenralia.app.fbnavsk

import com.fenralia.app.view.XSmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshHeader

/**
 * The home shell of frame 21 follows the column page's "second floor": it is told when the second
 * floor opens and how far the header is pulled, so it can hide its bottom tabs.
 */
interface AppStyle21SecondFloorPullListener {
    fun startTwoLevel(topLayerRefreshLayout: XSmartRefreshLayout)

    fun onHeaderMove(
        topLayerRefreshLayout: XSmartRefreshLayout,
        header: RefreshHeader?,
        dragging: Boolean,
        percent: Float,
        offset: Int,
        headerHeight: Int,
        maxDragHeight: Int,
    )
}

/**
 * Sets the listener that the second-floor pages of this package report to ([floorPullListener]).
 */
fun setFloorPullListener(listener: AppStyle21SecondFloorPullListener?) {
    floorPullListener = listener
}
