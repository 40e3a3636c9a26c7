/*
 * Defers bottom-nav scroll setup: when posted to a view's queue, run passes the stored view, tab
 * index and listener to the style.
 */
package com.fenralia.app.nav2

import android.view.View
import com.fenralia.app.scroller.IScrollerRangeChangeListener

/**
 * Runnable that calls initBottomNavScroll for one bottom-nav tab.
 */
internal class BottomNavScrollRunnable(
    private val view: View,
    private val listener: IScrollerRangeChangeListener,
    private val style: AppHome21Style,
    private val index: Int
) : Runnable {
    override fun run() {
        style.initBottomNavScroll(view, index, listener)
    }
}
