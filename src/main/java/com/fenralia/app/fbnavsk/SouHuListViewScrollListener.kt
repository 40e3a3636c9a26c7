/*
 * Fades the second-floor refresh layout out as the list view scrolls, using a scroll distance
 * estimated from the first visible child.
 */
package com.fenralia.app.fbnavsk

import android.view.View
import android.widget.AbsListView
import com.fenralia.app.view.XSmartRefreshLayout
import java.util.concurrent.atomic.AtomicReference

class SouHuListViewScrollListener(
    private val secondFloorRefresh: AtomicReference<XSmartRefreshLayout?>,
    private val refreshContentView: AtomicReference<View?>
) : AbsListView.OnScrollListener {


    override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {}
    override fun onScroll(
        view: AbsListView?,
        firstVisibleItem: Int,
        visibleItemCount: Int,
        totalItemCount: Int
    ) {
        val scrollY = scrollY
        // The layout is fully faded after 100 px, so a scrollY of 40 gives an alpha of 0.6.
        val fadeAlpha = 1 - Math.min(scrollY * 0.01f, 1f)
        secondFloorRefresh.get()?.run {
            alpha = fadeAlpha
        }
    }

    /**
     * Treats every row as the height of the first visible child: position 3, height 200 and top
     * -50 give 50 + 600 = 650.
     */
    val scrollY: Int
        get() = if ((refreshContentView.get() as AbsListView).childCount == 0) 0 else {
            var top: View? = null
            if ((refreshContentView.get() as AbsListView).getChildAt(0)
                    .also { top = it } != null
            ) {
                val firstVisibleItiem =
                    (refreshContentView.get() as AbsListView).firstVisiblePosition
                let {
                    -top!!.top + firstVisibleItiem * top!!.height
                }
            } else 0
        }
}
