/*
 * Extends CommonNavigator so that a rect-style tab bar gets a rounded stroke frame sized to its
 * tabs. On attach it registers a pre-draw listener on the title container. When the first draw
 * pass runs, that listener reads the laid-out tab positions, chooses the alignment and which view
 * carries the frame, and then removes itself. It reads and writes SecondNav state directly:
 * commonNavigator, mCatalogItemContainer, secondTabColors and the bottom divider.
 */
package com.fenralia.app.fbnavsk

import android.content.Context
import android.view.Gravity
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.newsmodule.R
import java.util.concurrent.atomic.AtomicReference
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData

/**
 * Navigator for the second-level tab bar; the extra framing runs only when the shared isRectStyle
 * holds true at attach time, so null and false both skip it.
 */
class SecondNavNavigator(val nav: SecondNav, private val isRectStyle: AtomicReference<Boolean?>, context: Context) : CommonNavigator(context) {
    override fun onAttachToMagicIndicator() {
        super.onAttachToMagicIndicator()
        if (isRectStyle.get() == true) {
            // The listener works on nav.commonNavigator rather than on this instance, and a null
            // title container makes the !! throw.
            nav.commonNavigator.titleContainer?.viewTreeObserver!!.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    // Sets the outer container height to dimen32, the same dimension the rect
                    // adapter uses for its indicator.
                    nav.mCatalogItemContainer?.let {
                        it.layoutParams.height = it.context.resources.getDimensionPixelSize(R.dimen.dimen32)
                        it.requestLayout()
                    }

                    // CommonNavigator keeps the tab positions private, so read them by reflection
                    val declaredField = CommonNavigator::class.java.getDeclaredField("mPositionDataList")
                    declaredField.isAccessible = true
                    // Each PositionData holds one tab's laid-out edges. With no tabs the list is
                    // empty and no frame is drawn.
                    val mPositionDataList = declaredField[nav.commonNavigator] as List<PositionData>

                    val displayMetrics = nav.commonNavigator.context.resources.displayMetrics
                    val width = displayMetrics.widthPixels
                    if (mPositionDataList.isNotEmpty()) {
                        val frameLayout = nav.commonNavigator.titleContainer.parent as FrameLayout
                        val frameLayoutParams = frameLayout.layoutParams as FrameLayout.LayoutParams
                        // The stroke is the normal tab color merged with
                        // Utility.getTransParent(0.2f). secondTabColors must be set, or the !!
                        // throws.
                        val strokeColor = Utility.mergeColor(nav.secondTabColors?.first!!, Utility.getTransParent(0.2f))
                        val radius = context.resources.getDimensionPixelSize(R.dimen.dimen45)
                        val shapeDrawable1 = DefaultBgUtil.generateRoundStrokeShapeDrawable(radius, context.resources.getDimension(R.dimen.dimen1), strokeColor)
                        // tabs wider than the screen: align to start and put the frame on the whole container
                        if (mPositionDataList.last().mRight > width) {
                            frameLayoutParams.gravity = Gravity.START
                            nav.mCatalogItemContainer?.background = shapeDrawable1
                        } else {
                            // The tabs fit, so the container is centred and only the tabs are
                            // framed. Example: on a 1080 px wide screen, a last tab ending at 900
                            // takes this branch, while one ending at 1200 takes the start-aligned
                            // one.
                            frameLayoutParams.gravity = Gravity.CENTER_HORIZONTAL
                            nav.commonNavigator.titleContainer?.background = shapeDrawable1
                        }
                        frameLayout.requestLayout()
                        // Once a frame is drawn, the bottom divider is hidden.
                        nav.setTableBottomDivideVisible(false)
                    }
                    // Removing itself limits this work to a single pre-draw pass, and returning
                    // true lets that draw go ahead.
                    nav.commonNavigator.titleContainer.viewTreeObserver.removeOnPreDrawListener(this)
                    return true
                }
            })
        }

    }


}
