/*
 * Runs when the header opens the second floor. It locks horizontal paging in a SecondNav root,
 * hides the floating window and lets the second-floor layout take touches; the top-layer listeners
 * undo these steps on return.
 */
package com.fenralia.app.fbnavsk

import android.util.Log
import android.view.View
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.view.XSmartRefreshLayout
import com.scwang.smartrefresh.layout.api.OnTwoLevelListener
import com.scwang.smartrefresh.layout.api.RefreshLayout
import java.util.concurrent.atomic.AtomicReference

class SouHuTwoLevelListener(
    private val fragment: HqyNavFragment,
    private val secondFloorRefresh: AtomicReference<XSmartRefreshLayout?>,
    private val topLayerRefreshLayout: XSmartRefreshLayout
) : OnTwoLevelListener {


    override fun onTwoLevel(it: RefreshLayout): Boolean {


        Log.w("SecondTag", "onTwoLevel")
        //滑动关闭
        if (fragment.rootFragment is SecondNav) {
            (fragment.rootFragment as SecondNav?)?.run {
                viewPager?.run {
                    // The lock applies to every tab style, while the unlock on return applies only
                    // to the non-rect style.
                    allowLeftRightTouch = false
                }
            }
        }
        //悬浮窗不展示
        if (fragment.haveFloat()) {
            fragment.setFloatWinVisible(View.GONE)
        }
        secondFloorRefresh.get()?.run {
            // Second-floor touches stay on until the top-layer listener turns them off on return.
            touchEnable = true
        }
        // Returning true accepts the two-level opening.
        return true
    }
}
