/*
 * Cross-fades the top-layer chrome and the second-floor layout as the top layer's header is
 * pulled, using views shared through AtomicReferences that may still be empty. Each header move is
 * also forwarded to floorPullListener. A finished refresh reloads special-effect data for the
 * fragment's nid. When the page returns from the second floor, the listener restores the normal
 * page: it scrolls the list to the top, re-enables horizontal paging, turns off second-floor
 * touches and shows the floating window again. This undoes what SouHuTwoLevelListener sets on
 * entry.
 */
package com.fenralia.app.fbnavsk

import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.nav2.toolbar.HqySbToolBar
import com.fenralia.app.newsmodule.R
import com.fenralia.app.view.XSmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener
import java.util.concurrent.atomic.AtomicReference

class SecondFloorTopLayerListener(
    private val fragment: HqyNavFragment,
    private val topLayerRefreshLayout: XSmartRefreshLayout,
    private val fgToolBar: AtomicReference<HqySbToolBar?>,
    private val topBackGround: AtomicReference<ImageView?>,
    private val secondFloorRefresh: AtomicReference<XSmartRefreshLayout?>,
    private val fgRootView: AtomicReference<View?>,
    private val specialEffectDataUtils: AtomicReference<SpecialEffectDataUtils?>,
    private val recyclerView: AtomicReference<RecyclerView?>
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
        floorPullListener?.onHeaderMove(topLayerRefreshLayout, header, isDragging, percent, offset, headerHeight, maxDragHeight)
        Log.w(
            "SecondTag",
            "headerMoving isDragging:$isDragging  percent:$percent offset:$offset headerHeight:$headerHeight maxDragHeight:$maxDragHeight"
        )
        // Capping percent at 1 keeps scale between 0 and 1: percent 0.4 gives 0.6 for the
        // top-layer views and 0.4 for the second floor.
        val scale = 1 - Math.min(percent, 1f)
        fgToolBar.get()?.run {
            alpha = scale
            // A fully faded view is set GONE, which also takes it out of layout and touch
            // handling.
            visibility = if (scale <= 0) View.GONE else View.VISIBLE
        }
        topBackGround.get()?.run {
            alpha = scale
            visibility = if (scale <= 0) View.GONE else View.VISIBLE
        }

        secondFloorRefresh.get()?.run {
            alpha = 1 - scale
            // The second floor uses the inverse fade, so it is GONE at rest and shown once any
            // pull starts.
            visibility = if (1 - scale <= 0) View.GONE else View.VISIBLE
        }

        fgRootView.get()?.run {
            // The tab layout is looked up in the fragment root on every move; if it is absent, it
            // is skipped.
            findViewById<View>(R.id.table_layout)?.run {
                alpha = scale
                visibility = if (scale <= 0) View.GONE else View.VISIBLE
            }
        }
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        super.onStateChanged(refreshLayout, oldState, newState)
        if (newState == RefreshState.RefreshFinish) {
            // The !! throws if the shared reference is still empty when a refresh finishes.
            specialEffectDataUtils.get()!!.refresh(fragment.nid)
        }
        // TwoLevelFinish followed by None marks the return from the second floor to the normal
        // page.
        if (oldState == RefreshState.TwoLevelFinish && newState == RefreshState.None) {
            recyclerView.get()?.run {
                scrollToPosition(0)
            }

            //滑动开启
            if (fragment.rootFragment is SecondNav) {
                (fragment.rootFragment as SecondNav?)?.run {
                    // Paging is given back only for the non-rect tab style, although entering the
                    // second floor locks it for every style.
                    if (!isRectTabStyle) {
                        viewPager?.run {
                            allowLeftRightTouch = true
                        }
                    }
                }
            }
            secondFloorRefresh.get()?.run {
                // The second floor stops taking touches until the next two-level entry turns them
                // on again.
                touchEnable = false
            }
            //悬浮窗展示
            if (fragment.haveFloat()) {
                fragment.setFloatWinVisible(View.VISIBLE)
            }
        }

    }
}
