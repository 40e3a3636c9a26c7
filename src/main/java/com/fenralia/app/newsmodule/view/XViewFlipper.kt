/*
 * Extends ViewFlipper; most overrides only delegate to super, and the real differences are in
 * showNext, setDisplayedChild and onLayout. showNext advances only while the flipper is shown and
 * at least partly within its visible area, so automatic flipping does not move children while the
 * view is off screen. setDisplayedChild works out a wrapped index only to log the children it will
 * not show, then passes the caller's original value to super. onLayout runs after the normal
 * layout and sets to GONE any non-displayed child that still holds the out animation.
 */
package com.fenralia.app.newsmodule.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.widget.ViewFlipper

class XViewFlipper @JvmOverloads constructor(context: Context?, attrs: AttributeSet?) : ViewFlipper(context, attrs) {
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun stopFlipping() {
        super.stopFlipping()
    }

    override fun removeViewInLayout(view: View?) {
        super.removeViewInLayout(view)
    }

    override fun showPrevious() {
        super.showPrevious()
    }

    override fun removeViews(start: Int, count: Int) {
        super.removeViews(start, count)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    override fun setOutAnimation(outAnimation: Animation?) {
        super.setOutAnimation(outAnimation)
    }

    override fun setOutAnimation(context: Context?, resourceID: Int) {
        super.setOutAnimation(context, resourceID)
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
    }

    override fun setFlipInterval(milliseconds: Int) {
        super.setFlipInterval(milliseconds)
    }

    override fun isFlipping(): Boolean {
        return super.isFlipping()
    }

    override fun removeView(view: View?) {
        super.removeView(view)
    }

    override fun removeViewAt(index: Int) {
        super.removeViewAt(index)
    }

    override fun removeViewsInLayout(start: Int, count: Int) {
        super.removeViewsInLayout(start, count)
    }

    override fun startFlipping() {
        super.startFlipping()
    }

    override fun setDisplayedChild(whichChild: Int) {
        val childCount = childCount
        var index = whichChild
        // Same wrapping rule as ViewAnimator: with 3 children, 3 maps to 0 and -1 maps to 2; the
        // result here drives only the log loop below.
        if (whichChild >= childCount) {
            index = 0
        } else if (whichChild < 0) {
            index = childCount - 1
        }

        getFocusedChild()

        for (childindex in 0 until childCount) {
            getChildAt(childindex)

            if (childindex != index) {
                Log.w("APPTAG", "other  childindex: $childindex")
            }
        }

        // The unwrapped argument is passed on, and the superclass applies its own wrapping before
        // switching children.
        super.setDisplayedChild(whichChild)

        val size = IntArray(2)
        getLocationOnScreen(size)
    }

    override fun showNext() {
        // isShown is true only when this view and all its ancestors are visible and attached to a
        // window.
        if (isShown()) {
            val screenWidth = getContext().getResources().getDisplayMetrics().widthPixels
            val screenHeight = getContext().getResources().getDisplayMetrics().heightPixels
            val mScreenRect = Rect(0, 0, screenWidth, screenHeight)
            // only advance while the flipper is actually visible on screen
            if (getLocalVisibleRect(mScreenRect)) {
                super.showNext()
            }
        }
    }

    override fun setAnimateFirstView(animate: Boolean) {
        super.setAnimateFirstView(animate)
    }

    protected override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Children are positioned first, so hiding a child afterwards does not affect the current
        // layout pass.
        super.onLayout(changed, left, top, right, bottom)
        val childCount = childCount

        var childIndex = getDisplayedChild()
        // Mirrors the wrapping in setDisplayedChild; for example, with 2 children a displayed
        // index of 2 becomes 0.
        if (getDisplayedChild() >= childCount) {
            childIndex = 0
        } else if (getDisplayedChild() < 0) {
            childIndex = childCount - 1
        }

        getFocusedChild()

        for (childindex in 0 until childCount) {
            val child = getChildAt(childindex)

            if (childindex != childIndex) {
                // hide non-displayed children still carrying the out animation
                if (child.getAnimation() == getOutAnimation()) {
                    child.setVisibility(View.GONE)
                }
            }
        }
    }
}
