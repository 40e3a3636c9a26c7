/*
 * Supplies the tab titles and the underline indicator for SecondNav's non-rect tab bar, one title
 * view per entry in nav.mDataList. Each title takes its text from mDataList and its colors from
 * secondTabColors. In style 3 it also takes its selected and unselected icons from navigateItems
 * at the same index, so those lists must line up. Tapping a title moves nav.viewPager to that
 * page, and the indicator is a rounded line drawn in nav.lineColor.
 */
package com.fenralia.app.fbnavsk

import android.content.Context
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import com.fenralia.app.barrage.until.ScreenUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.getTableIndicatorScaleTextSize
import com.fenralia.app.newsmodule.utils.getTableIndicatorTextSize
import com.fenralia.app.reslib.util.JiNanTenant
import com.fenralia.app.reslib.util.setTextViewFont
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class SecondNavOldStyleAdapter(val nav: SecondNav): CommonNavigatorAdapter() {

    override fun getCount(): Int {
        return nav.mDataList.size
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
        //简单的分栏的时候 设置padding 有和线和底图的块级
        if (index == 0) {
            simplePagerTitleView.setPadding(nav.resources.getDimension(R.dimen.dimen10).toInt(), 0, nav.resources.getDimension(R.dimen.dimen1).toInt(), 0)
        } else {
            simplePagerTitleView.setPadding(nav.resources.getDimension(R.dimen.dimen1).toInt(), 0, nav.resources.getDimension(R.dimen.dimen1).toInt(), 0)
        }
        simplePagerTitleView.setTextViewFont()
        if (nav.style == 3) {
            // The margin change is posted 500 ms later because a freshly created view has no
            // layoutParams yet. By then the navigator has added it to its LinearLayout, whose
            // params the cast expects.
            simplePagerTitleView.postDelayed({
                val layoutParamsSimple = simplePagerTitleView.layoutParams as LinearLayout.LayoutParams
                if (index == 0) {
                    layoutParamsSimple.setMargins(0, 0, 0, 0)
                } else {
                    // Each tab after the first overlaps its left neighbour through a negative
                    // start margin: 12 dp when isJiNanQunCheng holds, 3 dp otherwise. At density 2
                    // that is -24 px or -6 px.
                    if (JiNanTenant.isJiNanQunCheng(nav.activity)) {
                        layoutParamsSimple.setMargins(-ScreenUtils.dpToPx(nav.activity, 12f).toInt(), 0, 0, 0)
                    } else {
                        layoutParamsSimple.setMargins(-ScreenUtils.dpToPx(nav.activity, 3f).toInt(), 0, 0, 0)
                    }
                }
                simplePagerTitleView.layoutParams = layoutParamsSimple
            }, 500)
            // Style 3 replaces the padding set above with zero.
            simplePagerTitleView.setPadding(0, 0, 0, 0)
            // A null navigateItems or missing icon info passes null to both setters, but an index
            // beyond navigateItems throws.
            simplePagerTitleView.setOnSelectedImg(nav.navigateItems?.get(index)?.second_icon_info?.on)
            simplePagerTitleView.setUnSelectedImg(nav.navigateItems?.get(index)?.second_icon_info?.un)
            simplePagerTitleView.setStyle(nav.style)
        } else {
            simplePagerTitleView.setStyle(0)
        }
        // Both colors are required, and a null secondTabColors throws through the !!.
        simplePagerTitleView.setNormalColor(nav.secondTabColors?.first!!)
        simplePagerTitleView.setSelectedColor(nav.secondTabColors?.second!!)
        simplePagerTitleView.text = nav.mDataList[index].title
        // The normal and scaled text sizes both come from the nav's second_navigate settings,
        // which may be null.
        simplePagerTitleView.setOriginTextSize(getTableIndicatorTextSize(context, nav.navigate?.second_navigate), getTableIndicatorScaleTextSize(context, nav.navigate?.second_navigate))

        simplePagerTitleView.setOnClickListener {
            // Passing true asks for a smooth scroll to the tapped page.
            nav.viewPager?.setCurrentItem(index, true)
        }
        return simplePagerTitleView
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        val indicator = LinePagerIndicatorX(context)
        indicator.setMode(2)
        // The line's height, width and corner radius are pixel offsets of dimen2, dimen18 and
        // dimen3. Its two edges move with different interpolators.
        indicator.lineHeight = context.resources.getDimensionPixelOffset(R.dimen.dimen2).toFloat()
        indicator.lineWidth = context.resources.getDimensionPixelOffset(R.dimen.dimen18).toFloat()
        indicator.roundRadius = context.resources.getDimensionPixelOffset(R.dimen.dimen3).toFloat()
        indicator.startInterpolator = AccelerateInterpolator()
        indicator.endInterpolator = DecelerateInterpolator(2.0f)
        indicator.setColors(nav.lineColor)
        return indicator
    }
}
