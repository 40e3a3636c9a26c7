/*
 * Drives the top layer of the two-floor page. As its header is pulled, the second-floor image
 * grows by the pull offset, and the toolbar and tab layout fade out. A finished refresh reloads
 * special data. On return from the second floor, the listener restores the normal page: it
 * re-enables horizontal paging, clears the isSecondRefresh flag shared with SouHuFooterListener,
 * turns off second-floor touches and shows the floating window again.
 */
package com.fenralia.app.fbnavsk

import android.util.Log
import android.view.View
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.nav2.toolbar.HqySbToolBar
import com.fenralia.app.newsmodule.R
import com.fenralia.app.view.XSmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener
import java.util.concurrent.atomic.AtomicReference

class SouHuTopLayerListener(
    private val fragment: HqyNavFragment,
    private val topLayerRefreshLayout: XSmartRefreshLayout,
    private val setSecondFloorImageHeight: SecondFloorImageHeightSetter,
    private val defaultSecondFloorImageHeight: AtomicReference<Int?>,
    private val outHeight: Int,
    private val fgToolBar: AtomicReference<HqySbToolBar?>,
    private val fgRootView: AtomicReference<View?>,
    private val soHuSpecialDataUtils: SoHuSpecialDataUtils,
    private val isSecondRefresh: AtomicReference<Boolean?>,
    private val secondFloorRefresh: AtomicReference<XSmartRefreshLayout?>
) : SimpleMultiPurposeListener() {

    override fun onHeaderMoving(
        header: RefreshHeader?,
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        headerHeight: Int,
        maxDragHeight: Int
    ) {
        super.onHeaderMoving(header, isDragging, percent, offset, headerHeight, maxDragHeight)
        Log.w(
            "SecondTag",
            "-----headerMoving refreshLayoutHeight:" + topLayerRefreshLayout.height + " isDragging:" + isDragging + "  percent:" + percent + " offset:" + offset + " headerHeight:" + headerHeight + " maxDragHeight:" + maxDragHeight
        )
        // The image grows with the pull: a default of 400, an offset of 150 and an outHeight of 60
        // pass 610, and the setter then adds the action-bar dimension.
        setSecondFloorImageHeight.invoke((defaultSecondFloorImageHeight.get() ?: 0) + offset + outHeight)
        // Capping percent at 1 keeps scale in 0..1, so a pull of 0.25 leaves the toolbar at 0.75
        // alpha.
        val scale = 1 - Math.min(percent, 1f)
        fgToolBar.get()?.run {
            alpha = scale
            visibility = if (scale <= 0) View.GONE else View.VISIBLE
        }

        fgRootView.get()?.run {
            // The tab layout is looked up in the fragment root on every move and skipped when
            // absent.
            findViewById<View>(R.id.table_layout)?.run {
                alpha = scale
                visibility = if (scale <= 0) View.GONE else View.VISIBLE
            }
        }
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        super.onStateChanged(refreshLayout, oldState, newState)
        Log.e("onStateChanged", "==$oldState  $newState")
        if (newState == RefreshState.RefreshFinish) {
            // Special data is reloaded each time a normal refresh completes.
            soHuSpecialDataUtils.refreshSpecialData()
        }
        // TwoLevelFinish followed by None marks the return from the second floor.
        if (oldState == RefreshState.TwoLevelFinish && newState == RefreshState.None) {
            //滑动开启
            if (fragment.rootFragment is SecondNav) {
                (fragment.rootFragment as SecondNav?)?.run {
                    // Paging is restored only for the non-rect tab style, although entry locks it
                    // for every style.
                    if (!isRectTabStyle) {
                        viewPager?.run {
                            allowLeftRightTouch = true
                        }
                    }
                }
            }
            // Clearing the flag here also covers a return that did not go through
            // SouHuFooterListener.finish.
            isSecondRefresh.set(false)
            secondFloorRefresh.get()?.run {
                // The second floor ignores touches until the next two-level entry turns them on
                // again.
                touchEnable = false
            }
            //显示悬浮窗
            if (fragment.haveFloat()) {
                fragment.setFloatWinVisible(View.VISIBLE)
            }
        }
    }
}
