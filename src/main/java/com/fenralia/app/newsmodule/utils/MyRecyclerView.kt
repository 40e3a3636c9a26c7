/*
 * A RecyclerView that stops its parent from intercepting touches when a move is more horizontal
 * than vertical, so this list keeps horizontal drags inside a parent that scrolls.
 */
package com.fenralia.app.newsmodule.utils

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView

class MyRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {
    var tempX: Float = 0f
    var tempY: Float = 0f

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {//记录坐标
                tempX = ev.rawX
                tempY = ev.rawY
            }
            MotionEvent.ACTION_MOVE -> {//水平方向移动时禁止父控件拦截
                if (Math.abs(
                        ev.rawX -
                                tempX
                    ) > Math.abs(ev.rawY - tempY)
                ) {
                    // For example, a step of 30 px sideways and 10 px down claims the gesture,
                    // while equal distances leave the parent free; the reference point moves on
                    // every step.
                    parent.requestDisallowInterceptTouchEvent(true)
                }
                tempX = ev.rawX
                tempY = ev.rawY
            }
        }
        return super.dispatchTouchEvent(ev)
    }
}
