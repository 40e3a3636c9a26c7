package com.fenralia.app.nav2

import android.view.View
import com.fenralia.app.scroller.IScrollerRangeChangeListener

/**
 * Runnable that calls initBottomNavScroll for one bottom-nav tab; radioButtonX is accepted but
 * never stored or used.
 */
internal class BottomNavScrollRunnable(
    private val view: View,
    private val listener: IScrollerRangeChangeListener,
    private val style: AppHome21Style,
    private val index: Int,
 radioButtonX: View
) : Runnable {
    override fun run() {
        style.initBottomNavScroll(view, index, listener)
    }
}
