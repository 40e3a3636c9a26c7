// Stand-in for EasyFloat's app float builder (EasyFloat.with(context)...show(); com.github.princekin-f:EasyFloat,
// JitPack only, not served by any registry). Plain stand-in: show() inflates the layout, hands it to the
// OnInvokeView and records the float under its tag (EasyFloat.appFloatIsShow / getAppFloatView), but puts no
// window on the screen, so touch and drag callbacks never fire; dismissAppFloat runs the dismiss callback.
package com.lzf.easyfloat

import android.content.Context
import android.view.LayoutInflater
import com.lzf.easyfloat.enums.ShowPattern
import com.lzf.easyfloat.enums.SidePattern
import com.lzf.easyfloat.interfaces.FloatCallbacks
import com.lzf.easyfloat.interfaces.OnInvokeView

class FloatBuilder(private val context: Context) {
    private var tag: String? = null
    private var layoutId = 0
    private var invokeView: OnInvokeView? = null
    private val callbacks = FloatCallbacks.Builder()

    fun setTag(tag: String?): FloatBuilder = apply { this.tag = tag }

    fun setLocation(x: Int, y: Int): FloatBuilder = this

    fun setLayout(layoutId: Int, invokeView: OnInvokeView?): FloatBuilder = apply {
        this.layoutId = layoutId
        this.invokeView = invokeView
    }

    fun setDragEnable(dragEnable: Boolean): FloatBuilder = this

    fun setSidePattern(sidePattern: SidePattern): FloatBuilder = this

    fun setShowPattern(showPattern: ShowPattern): FloatBuilder = this

    fun registerCallback(builder: FloatCallbacks.Builder.() -> Unit): FloatBuilder = apply { callbacks.builder() }

    fun show() {
        val view = LayoutInflater.from(context).inflate(layoutId, null)
        invokeView?.invoke(view)
        val onDismiss = callbacks.onDismiss
        EasyFloat.register(tag, view, Runnable { onDismiss?.invoke() })
    }
}
