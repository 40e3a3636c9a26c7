/*
 * Widens an ImageView so a loaded drawable shows at its own aspect ratio against the view's
 * measured height. If the view has no layout params or has not been measured, resizing waits for
 * the first pre-draw pass. A null drawable is ignored, and a failed load only logs.
 */
package com.fenralia.app.nav2

import android.graphics.drawable.Drawable
import android.util.Log
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView

import com.fenralia.app.assembly.util.GlideUtils

class ToolBarIconLoadListener(private val img: ImageView) : GlideUtils.GlideLoadListener {

    /**
     * The no-argument callback is left empty, so only the drawable overload does any sizing.
     */
    override fun success() {

    }

    override fun success(resource: Drawable?) {
        if (resource == null)
            return
        val w = resource.intrinsicWidth
        val h = resource.intrinsicHeight
        // A zero intrinsic height falls back to scale 1, which gives a square width from the
        // measured height.
        val scale = if (h > 0) w * 1.0f / h else 1.0F
        Log.w("APPTAG", "w:$w  h:$h")
        val lp = img.layoutParams
        // Not measured yet: wait for the first pre-draw pass before resizing
        if (lp != null && img.measuredHeight != 0) {
            restWidth(lp, resource, scale)
        } else {
            img.viewTreeObserver?.apply {
                addOnPreDrawListener((object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        img.viewTreeObserver?.removeOnPreDrawListener(this)
                        // Layout params are read again here because they may have been set only
                        // after the load finished.
                        restWidth(img.layoutParams, resource, scale)
                        return true
                    }
                }))
            }
        }


    }

    /**
     * Example: a measured height of 48 and a 96x32 drawable give scale 3, so the width is 144. The
     * minimum width is set too, so the view cannot be measured narrower than that. A null lp skips
     * sizing but still sets the drawable.
     */
    fun restWidth(lp: ViewGroup.LayoutParams?, resource: Drawable?, scale: Float) {
        lp?.width = (img.measuredHeight * scale).toInt()
        lp?.run {
            img.minimumWidth = width
            img.layoutParams = this

        }
        resource?.run {
            img.setImageDrawable(this)
        }
    }

    /**
     * Failure leaves the image and its size untouched.
     */
    override fun failed() {
        Log.w("APPTAG", "load failed")
    }
}
