/*
 * Top bar image view that loads its configured logo each time it is attached. It sizes itself to a
 * square from the logo and then shows either the user's icon or a default one. The flow runs from
 * onAttachedToWindow to loadConfigLogo, then through appfacResize to restWidth, and then to
 * doUserIconShowHandle. That last step picks loadUserIcon for a logged-in user and
 * showDefaultUserIcon otherwise. If the logo load fails, sizing still happens with a null
 * drawable, which yields the maximum bar height. isCircle decides between circle cropping and a
 * placeholder for the default icon.
 */
package com.fenralia.app.nav2

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.TypedValue
import android.view.ViewGroup
import android.view.ViewTreeObserver

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.reslib.R
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.model.TopBarItem
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.view.ToolBarBgImage

open class XUserView(context: Context) : ToolBarBgImage(context) {
    /**
     * When true, the default icon and its fallback are circle-cropped. When false, the default
     * drawable is passed as the placeholder instead.
     */
    var isCircle: Boolean = true
    var transform: CenterCrop? = null

    /**
     * While this is null, loadConfigLogo and showDefaultUserIcon do nothing.
     */
    var topBarItem: TopBarItem? = null
    /**
     * Holds the loaded logo, or the global default drawable after a failed load.
     */
    var placeDrawable: Drawable? = null

    /**
     * Every attach starts a fresh logo load and a new user-icon decision.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        loadConfigLogo()

    }

    fun loadConfigLogo() {
        topBarItem?.run {
            GlideUtils.loadUrl(
                logo,
                context,
                null,
                true,
                object : GlideUtils.GlideLoadListener {
                    override fun success() {}

                    override fun success(resource: Drawable?) {

                        placeDrawable = resource
                        appfacResize(resource)

                    }

                    // Sizes the view right away when layout params exist, and otherwise on the
                    // first pre-draw pass. The user icon is chosen only after sizing.
                    // needApplyDimen is true, so the logo's intrinsic height is treated as dp.
                    private fun appfacResize(resource: Drawable?) {
                        layoutParams?.let {
                            restWidth(it, resource, true)
                            doUserIconShowHandle()

                        } ?: let {
                            viewTreeObserver?.addOnPreDrawListener((object : ViewTreeObserver.OnPreDrawListener {
                                override fun onPreDraw(): Boolean {
                                    viewTreeObserver?.removeOnPreDrawListener(this)
                                    restWidth(layoutParams, resource, true)
                                    doUserIconShowHandle()
                                    return true

                                }

                            }))

                        }
                    }

                    override fun failed() {
                        placeDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable()
                        // Passing null makes restWidth use the full bar height for both sides.
                        appfacResize(null)
                    }
                })
        }


    }

    /**
     * All work is skipped when no host activity is found or it is already destroyed. Login state
     * then picks between the user's icon and the default one.
     */
    fun doUserIconShowHandle() {
        val activity = ViewUtils.searchTintContextHostActivity(context) as Activity?
        if (activity != null && !activity.isDestroyed) {
            val info = UserInfo.getUserInfo(context)
            if (info.isLogin) {
                loadUserIcon(info)
            } else {
                showDefaultUserIcon()
            }
        }
    }

    fun showDefaultUserIcon() {
        topBarItem?.run {
            setTag(R.id.glide_itemview_id, "aaa")
            // A placeholder is passed only when isCircle is false. The final flag carries isCircle
            // into the load.
            GlideUtils.loadUrl(
                logo,
                this@XUserView,
                object : GlideUtils.GlideLoadListener {
                    override fun success(resource: Drawable?) {
                        Log.d("XUserView", "showDefaultUserIcon success ")

                        // No dp conversion is applied here, so the drawable's intrinsic height is
                        // used as pixels.
                        if (layoutParams != null) {
                            restWidth(layoutParams, resource)
                        }

                    }

                    override fun success() {
                        Log.d("XUserView", "showDefaultUserIcon success")
                    }

                    override fun failed() {
                        // After 10 ms the default drawable is loaded straight into this view,
                        // circle-cropped when isCircle is true.
                        Handler(Looper.getMainLooper()).postDelayed(object : Runnable {

                            override fun run() {
                                val options =
                                    if (isCircle) RequestOptions.bitmapTransform(CircleCrop()) else {
                                        RequestOptions()
                                    }

                                Glide.with(this@XUserView)
                                    ?.load(AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
                                    ?.apply(options)
                                    ?.into(this@XUserView)
                            }

                        }, 10)

                    }
                },
                if (!isCircle) AppFactoryGlobalConfig.getDefaultImageLoadDrawable() else null,
                false,
                isCircle
            )
        }

    }

    /**
     * Sets both width and height to the same side, which is the drawable's intrinsic height capped
     * at the top action bar height. Example with a 120px cap at density 3: an intrinsic height of
     * 50 becomes 150 with needApplyDimen and is capped to 120, or stays 50 without it. A null
     * resource gives 120.
     */
    fun restWidth(
        lp: ViewGroup.LayoutParams?,
        resource: Drawable?,
        needApplyDimen: Boolean = false
    ) {
        val maxHeight = context.resources.getDimensionPixelOffset(R.dimen.top_action_bar_height)
        if (resource != null) {
            val intrinsicHeight =
                if (needApplyDimen) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    resource.intrinsicHeight.toFloat(),
                    context.resources.displayMetrics
                ) else resource.intrinsicHeight.toFloat()
            // The float height is truncated before the comparison, so 120.7 against a 120 cap
            // keeps 120.
            if (intrinsicHeight.toInt() > maxHeight) {
                lp?.width = maxHeight
            } else {
                lp?.width = intrinsicHeight.toInt()
            }
            if (lp != null) {
                lp.height = lp.width
            }

        } else {
            lp?.width = maxHeight
            if (lp != null) {
                lp.height = lp.width
            }
        }

        // Reassigning the params and requesting layout makes the new square size take effect.
        layoutParams = lp
        requestLayout()


    }
}
