/*
 * Sizes a middle tab icon once Glide reports its load result. On success the container's width is
 * scaled to keep the drawable's aspect ratio at the top action bar height, and the drawable is
 * then set on the button. On failure the button shrinks to a fixed square size. Both views are
 * held in AtomicReferences and may be null. When layout params are not there yet, the work waits
 * for the next pre-draw pass, and the pre-draw listener removes itself after it runs.
 */
package com.fenralia.app.nav2

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout

import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.reslib.R

import java.util.concurrent.atomic.AtomicReference

class MiddleTabIconLoadListener(
    val expandBtn: AtomicReference<ImageView?>,
    val context: Context,
    val expandContainerTaps: AtomicReference<RelativeLayout?>
) : GlideUtils.SimpleGlidelistener() {

    /**
     * The elvis branch runs only when the button or its layout params are null, because setDefault
     * returns Unit. In that case the default size is applied on the first pre-draw pass.
     */
    override fun failed() {
        super.failed()
        expandBtn.get()?.layoutParams?.run {
            setDefault(this as RelativeLayout.LayoutParams)
        } ?: let {
            expandBtn.get()?.run {
                viewTreeObserver?.addOnPreDrawListener((object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        setDefault(layoutParams as RelativeLayout.LayoutParams)
                        // Removing the listener makes the deferred sizing run only once.
                        viewTreeObserver?.removeOnPreDrawListener(this)
                        return true

                    }

                }))
            }

        }
    }

    /**
     * Width and height both get the same dimension, so the button becomes a square. Assigning lp
     * back triggers a new layout.
     */
    fun setDefault(lp: RelativeLayout.LayoutParams) {
        lp.width = context.resources.getDimensionPixelSize(R.dimen.dimen14)
        lp.height = context.resources.getDimensionPixelSize(R.dimen.dimen14)
        expandBtn.get()?.layoutParams = lp
    }


    override fun success(resource: Drawable?) {
        super.success(resource)
        resize(resource)
    }

    /**
     * A null resource with params present does nothing, and the deferred retry passes the same
     * resource again.
     */
    fun resize(resource: Drawable? = null) {
        val params = expandContainerTaps.get()?.layoutParams as RelativeLayout.LayoutParams?
        if (params != null) {
            resource?.let {
                val height = context.resources.getDimensionPixelOffset(R.dimen.top_action_bar_height)
                val w = it.intrinsicWidth
                val h = it.intrinsicHeight
                // Example: a 200x50 drawable with a 100px bar height gives scale 4, so the width
                // is 400. A zero intrinsic height falls back to scale 1, which makes the width
                // equal the bar height.
                val scale = if (h > 0) w * 1.0f / h else 1.0f
                params.width = (height * scale).toInt()
                expandContainerTaps.get()?.requestLayout()
                expandBtn.get()?.setImageDrawable(it)
            }
        } else {
            // Layout params not available yet: retry on the next pre-draw pass
            expandContainerTaps.get()?.run {
                val viewTreeObserver = viewTreeObserver
                viewTreeObserver?.addOnPreDrawListener((object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        // The listener is removed before calling resize, so a retry that again
                        // finds no params registers a fresh listener instead of stacking them.
                        this@run.viewTreeObserver.removeOnPreDrawListener(this)
                        resize(resource)
                        return true
                    }
                }))
            }

        }

    }
}
