/*
 * Resizes the shared second-floor image to the given height plus the out_top_action_bar_
 * dimension, then requests a new layout.
 */
package com.fenralia.app.fbnavsk

import android.widget.ImageView
import com.fenralia.app.nav2.fragment.HqyNavFragment
import java.util.concurrent.atomic.AtomicReference

class SecondFloorImageHeightSetter(
    private val fragment: HqyNavFragment,
    private val secondFloorImage: AtomicReference<ImageView?>
) : (Int) -> Unit {
    override fun invoke(height: Int) {
        // Stays 0 when the fragment has no activity, so only the raw height is applied.
        var cll = 0
        if (fragment.activity != null && fragment.activity?.resources != null) {
            cll = fragment.activity?.resources?.getDimensionPixelOffset(com.fenralia.app.newsmodule.R.dimen.out_top_action_bar_)
                ?: 0
        }
        secondFloorImage.get()?.run {
            layoutParams?.run {
                // The existing layout params are changed in place, so 500 plus a 120 px dimension
                // sets 620.
                this.height = height + cll
            }
        }
        secondFloorImage.get()?.run {
            requestLayout()
        }
    }
}
