/*
 * Layout manager whose smooth scrolls end with the target item centred in the list; the live
 * component's channel strip uses it to centre the selected channel.
 */
package com.torvarex.project.shanshipin.widget

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * LinearLayoutManager whose smoothScrollToPosition brings the item to the centre of the list
 * (channel strip, program guide).
 */
class CenterLayoutManager : LinearLayoutManager {
    constructor(context: Context?) : super(context)
    constructor(context: Context?, orientation: Int, reverseLayout: Boolean) : super(context, orientation, reverseLayout)

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val scroller = CenterSmoothScroller(recyclerView.context)
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }

    private class CenterSmoothScroller(context: Context) : LinearSmoothScroller(context) {
        override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
            // This is the distance from the item's centre to the box centre. For example, with box
            // 0..1000 and item 100..300, the result is 500 - 200 = 300, so the item moves 300 px
            // to the middle.
            return boxStart + (boxEnd - boxStart) / 2 - (viewStart + (viewEnd - viewStart) / 2)
        }

        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            // Time per pixel is 100 / densityDpi ms, so scrolling one inch takes about 100 ms on
            // any screen density.
            return 100f / displayMetrics.densityDpi
        }
    }
}
