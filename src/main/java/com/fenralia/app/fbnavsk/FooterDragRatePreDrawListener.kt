/*
 * On the first pre-draw, unregisters itself and sets the footer's maximum drag rate to the
 * layout's measured height divided by the footer height.
 */
package com.fenralia.app.fbnavsk

import android.view.ViewTreeObserver
import com.fenralia.app.view.XSmartRefreshLayout

class FooterDragRatePreDrawListener(
    private val layout: XSmartRefreshLayout
) : ViewTreeObserver.OnPreDrawListener {

    override fun onPreDraw(): Boolean {
        layout.viewTreeObserver.removeOnPreDrawListener(this)
        // Integer division happens before the float conversion, so 1920 / 150 gives 12.0.
        layout.setFooterMaxDragRate((layout.measuredHeight / layout.footerHeight).toFloat())
        return true
    }
}
