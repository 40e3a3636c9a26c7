/*
 * Sets the top layer's header maximum drag rate from its measured height divided by its header
 * height, then finishes load-more on the lower layout.
 */
package com.fenralia.app.fbnavsk

import com.fenralia.app.view.XSmartRefreshLayout
import com.scwang.smartrefresh.layout.header.TwoLevelHeader
import java.util.concurrent.atomic.AtomicReference

class SouHuHeaderDragRateRunnable(
    private val refreshLayout: XSmartRefreshLayout,
    private val topLayerRefreshLayout: XSmartRefreshLayout,
    private val offsetSecondFooter: AtomicReference<Int?>,
    private val isSecondRefresh: AtomicReference<Boolean?>,
    private val twoLevelHeader: TwoLevelHeader
) : Runnable {

    override fun run() {
        // Integer division happens before the float conversion, so 1800 / 250 gives 7.0, not 7.2.
        topLayerRefreshLayout.setHeaderMaxDragRate((topLayerRefreshLayout.measuredHeight / topLayerRefreshLayout.headerHeight).toFloat())
        refreshLayout.finishLoadMore()
    }
}
