// Stand-in for EasyFloat's app float builder (EasyFloat.with(context)...show(); com.github.princekin-f:EasyFloat,
// JitPack only, not served by any registry). show() inflates the layout, hands it to the OnInvokeView, records the
// float under its tag (EasyFloat.appFloatIsShow / getAppFloatView) and adds it as an app float window over the app
// (an overlay window at setLocation's place) where its views take taps; it is not dragged, so the touch and drag
// callbacks never fire; dismissAppFloat removes the window and runs the dismiss callback.
package com.lzf.easyfloat

import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import com.lzf.easyfloat.enums.ShowPattern
import com.lzf.easyfloat.enums.SidePattern
import com.lzf.easyfloat.interfaces.FloatCallbacks
import com.lzf.easyfloat.interfaces.OnInvokeView

class FloatBuilder(private val context: Context) {
    private var tag: String? = null
    private var layoutId = 0
    private var invokeView: OnInvokeView? = null
    private val callbacks = FloatCallbacks.Builder()
    private var x = 0
    private var y = 0

    fun setTag(tag: String?): FloatBuilder = apply { this.tag = tag }

    fun setLocation(x: Int, y: Int): FloatBuilder = apply {
        this.x = x
        this.y = y
    }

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
        val params = WindowManager.LayoutParams()
        @Suppress("DEPRECATION")
        params.type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                      else WindowManager.LayoutParams.TYPE_PHONE
        params.format = PixelFormat.RGBA_8888
        params.gravity = Gravity.START or Gravity.TOP
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
        params.width = WindowManager.LayoutParams.WRAP_CONTENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        params.x = x
        params.y = y
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).addView(view, params)
    }
}
