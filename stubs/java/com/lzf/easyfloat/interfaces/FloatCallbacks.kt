// Stand-in for EasyFloat's FloatCallbacks (com.github.princekin-f:EasyFloat, JitPack only, not served by any
// registry): the Kotlin DSL of registerCallback { touchEvent { }; drag { }; dragEnd { }; dismiss { } }.
package com.lzf.easyfloat.interfaces

import android.view.MotionEvent
import android.view.View

class FloatCallbacks {

    class Builder {
        var onTouchEvent: ((View, MotionEvent) -> Unit)? = null
        var onDrag: ((View, MotionEvent) -> Unit)? = null
        var onDragEnd: ((View) -> Unit)? = null
        var onDismiss: (() -> Unit)? = null

        fun touchEvent(action: (View, MotionEvent) -> Unit) {
            onTouchEvent = action
        }

        fun drag(action: (View, MotionEvent) -> Unit) {
            onDrag = action
        }

        fun dragEnd(action: (View) -> Unit) {
            onDragEnd = action
        }

        fun dismiss(action: () -> Unit) {
            onDismiss = action
        }
    }
}
