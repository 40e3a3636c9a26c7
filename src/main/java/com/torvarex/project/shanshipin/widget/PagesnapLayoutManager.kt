/*
 * Turns a RecyclerView into a pager. A PagerSnapHelper snaps to one item at a time, and the
 * manager tells its OnViewPagerListener three things: when the first child appears, when a child
 * leaves (with the last scroll direction), and, once scrolling stops, when the snapped page has
 * changed. Attaching installs the snap helper and the child listener; detaching removes the child
 * listener.
 */
package com.torvarex.project.shanshipin.widget

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * LinearLayoutManager that snaps page by page (PagerSnapHelper) and reports page changes to an [OnViewPagerListener].
 */
class PagesnapLayoutManager(context: Context?, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {

    private val snapHelper = PagerSnapHelper()
    private var listener: OnViewPagerListener? = null
    private var recyclerView: RecyclerView? = null
    /** >= 0: moved forward, < 0: moved back. */
    private var drift = 0
    /**
     * This is the last page passed to onPageSelected. It starts at NO_POSITION, so the first
     * settled page is always reported.
     */
    private var lastPosition = RecyclerView.NO_POSITION

    private val attachListener = object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewAttachedToWindow(view: View) {
            // A single child means the first page was just attached.
            if (listener != null && childCount == 1) {
                listener?.onInitComplete()
            }
        }

        override fun onChildViewDetachedFromWindow(view: View) {
            val position = getPosition(view)
            // drift holds the delta of the last scroll call, so the direction is that of the move
            // that pushed this page off.
            listener?.onPageRelease(drift >= 0, position)
        }
    }

    fun setOnViewPagerListener(listener: OnViewPagerListener?) {
        this.listener = listener
    }

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        recyclerView = view
        snapHelper.attachToRecyclerView(view)
        view.addOnChildAttachStateChangeListener(attachListener)
    }

    override fun onDetachedFromWindow(view: RecyclerView?, recycler: RecyclerView.Recycler?) {
        super.onDetachedFromWindow(view, recycler)
        view?.removeOnChildAttachStateChangeListener(attachListener)
        recyclerView = null
    }

    override fun onScrollStateChanged(state: Int) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            // With no snap view, as in an empty list, nothing is reported.
            val snapView = snapHelper.findSnapView(this) ?: return
            val position = getPosition(snapView)
            if (position != lastPosition) {
                // Settling on the same page, such as after a flick that springs back, is not
                // reported again.
                lastPosition = position
                listener?.onPageSelected(position, position == itemCount - 1)
            }
        }
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        drift = dx
        return super.scrollHorizontallyBy(dx, recycler, state)
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        drift = dy
        return super.scrollVerticallyBy(dy, recycler, state)
    }
}
