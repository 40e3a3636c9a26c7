/*
 * Turns a horizontal ViewPager into a vertical one. Each touch event is mapped from vertical to
 * horizontal coordinates before ViewPager sees it, and a page transformer moves pages up and down
 * instead of sideways.
 */
package com.torvarex.project.shanshipin.utils.tiktok

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.viewpager.widget.ViewPager

/** A ViewPager that pages vertically: touch coordinates are swapped and pages are laid out top to bottom. */
class VerticalViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    init {
        setPageTransformer(false, VerticalTransformer())
    }

    private fun swapTouchEvent(event: MotionEvent): MotionEvent {
        val width = width.toFloat()
        val height = height.toFloat()
        if (width > 0 && height > 0) {
            // y is scaled to the width range and x to the height range. For example, on a
            // 1000x2000 view a touch at (500, 1500) becomes (750, 1000). The swap is skipped
            // before layout, while a size is 0.
            event.setLocation(event.y / height * width, event.x / width * height)
        }
        return event
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val intercept = super.onInterceptTouchEvent(swapTouchEvent(ev))
        // The event is swapped back because, when it is not intercepted, the same object still
        // goes on to a child.
        swapTouchEvent(ev)
        return intercept
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return super.onTouchEvent(swapTouchEvent(ev))
    }

    private class VerticalTransformer : PageTransformer {
        override fun transformPage(view: View, position: Float) {
            view.alpha = when {
                position in 0f..1f -> 1 - position
                position > -1 && position < 0 -> position + 1
                else -> 0f
            }
            // undo the horizontal slide and slide vertically instead
            view.translationX = view.width * -position
            view.translationY = position * view.height
        }
    }
}
