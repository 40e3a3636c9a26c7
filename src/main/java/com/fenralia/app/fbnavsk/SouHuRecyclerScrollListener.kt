package com.fenralia.app.fbnavsk

import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.view.XSmartRefreshLayout
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.min

class SouHuRecyclerScrollListener(
    private val secondFloorRefresh: AtomicReference<XSmartRefreshLayout?>
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val scrollY = recyclerView.computeVerticalScrollOffset()
        // Uses the total vertical scroll offset of the list, so alpha follows the overall
        // scroll; an offset of 30 gives 0.7, and alpha stays between 0 and 1.
        val fadeAlpha = 1 - min(scrollY * 0.01f, 1f)
        secondFloorRefresh.get()?.run {
            alpha = fadeAlpha
        }
    }

}
