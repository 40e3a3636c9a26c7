/*
 * Links a footer pull on the lower layout to the top layer's spinner, so that dragging up reveals
 * the top layer again. While a drag is tracked, it publishes the offset and sets the
 * isSecondRefresh flag in shared references. Reaching load-more finishes the load at once and
 * closes the two-level header.
 */
package com.fenralia.app.fbnavsk

import android.util.Log
import com.fenralia.app.view.XSmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.header.TwoLevelHeader
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener
import java.util.concurrent.atomic.AtomicReference

class SouHuFooterListener(
    private val refreshLayout: XSmartRefreshLayout,
    private val topLayerRefreshLayout: XSmartRefreshLayout,
    private val offsetSecondFooter: AtomicReference<Int?>,
    private val isSecondRefresh: AtomicReference<Boolean?>,
    private val twoLevelHeader: TwoLevelHeader
) : SimpleMultiPurposeListener() {
    var isEnd = false
    /**
     * Holds the footer percent from the last tracked move.
     */
    var percent: Float = 0.0f
    override fun onFooterMoving(
        footer: RefreshFooter?,
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        footerHeight: Int,
        maxDragHeight: Int
    ) {
        super.onFooterMoving(footer, isDragging, percent, offset, footerHeight, maxDragHeight)
        Log.w("SecondTag", "state:" + refreshLayout.state)
        // Moves reported while load-more is released or finishing are ignored, so the shared
        // offset and flag keep their last dragged values.
        if (refreshLayout.state == RefreshState.LoadFinish) {
            return
        }
        if (refreshLayout.state == RefreshState.LoadReleased) {
            return
        }
        offsetSecondFooter.set(offset)
        isSecondRefresh.set(true)
        Log.w(
            "SecondTag",
            "footer moving  isDragging:$isDragging  percent:$percent offset:$offset footerHeight:$footerHeight maxDragHeight:$maxDragHeight"
        )
        isEnd = false
        this.percent = percent
        // The spinner follows the footer: a measured height of 1800 with an offset of 300 moves it
        // to 1500.
        topLayerRefreshLayout.moveSpinnerInfinitely(topLayerRefreshLayout.measuredHeight - offset.toFloat())
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        // Reaching load-more closes the second floor instead of loading data.
        finish()
    }

    fun finish() {
        // The zero delay ends the load immediately; SouHuTopLayerListener also clears this same
        // flag.
        refreshLayout.finishLoadMore(0)
        twoLevelHeader.finishTwoLevel()
        isSecondRefresh.set(false)
    }
}
