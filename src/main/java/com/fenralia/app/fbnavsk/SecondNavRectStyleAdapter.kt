/*
 * Supplies the title views and a pill indicator for SecondNav's rect tab bar, one title per
 * mDataList entry. Creating it marks the nav as rect style and sets allowLeftRightTouch to false
 * on nav.viewPager. The indicator ignores drag offsets and snaps to the selected tab. It fills the
 * bar height less a dimen1 gap at the top and bottom.
 */
package com.fenralia.app.fbnavsk

import android.content.Context
import com.fenralia.app.newsmodule.R
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class SecondNavRectStyleAdapter(val nav: SecondNav): CommonNavigatorAdapter() {

    /**
     * Runs at construction, so the flags are set before any title view is built. A null viewPager
     * is skipped.
     */
    init {
        nav.isRectTabStyle = true
        nav.viewPager?.allowLeftRightTouch = false
    }

    override fun getCount(): Int {
        return nav.mDataList.size
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val simplePagerTitleView = ImageSimplePagerTitleView(context)
        val padding = context.resources.getDimensionPixelOffset(R.dimen.dimen22)
        simplePagerTitleView.setPaddingRelative(padding, 0, padding, 0)
        // Style 3 clears the dimen22 padding set just above.
        if (nav.style == 3) {
            simplePagerTitleView.setPadding(0, 0, 0, 0)
            simplePagerTitleView.setOnSelectedImg(nav.navigateItems?.get(index)?.second_icon_info?.on)
            simplePagerTitleView.setUnSelectedImg(nav.navigateItems?.get(index)?.second_icon_info?.un)
            simplePagerTitleView.setStyle(nav.style)
        } else {
            simplePagerTitleView.setStyle(0)
        }
        // toString turns a null title into the text "null" instead of failing.
        simplePagerTitleView.text = nav.mDataList[index].title.toString()

        // A null secondTabColors throws through the !!.
        simplePagerTitleView.setNormalColor(nav.secondTabColors?.first!!)
        simplePagerTitleView.setSelectedColor(nav.secondTabColors?.second!!)
        simplePagerTitleView.setOnClickListener {
            nav.viewPager?.setCurrentItem(index, true)
        }

        return simplePagerTitleView
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        val navigatorIndicator = object : LinePagerIndicatorX(context) {

            /**
             * 不跟随滑动偏移，直接停在选中的 tab 上
             */
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                onPageSelected(position)
            }

            // Selection also forces a zero-offset scroll, so the pill lands exactly on that tab.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                super.onPageScrolled(position, 0f, 0)
            }
        }
        val lineHeight = context.resources.getDimension(R.dimen.dimen32)
        val diffValue = context.resources.getDimension(R.dimen.dimen1)
        // The pill is shorter by dimen1 at the top and bottom and is shifted down by the same
        // amount. Example: with dimen32 = 32 px and dimen1 = 1 px, it is 30 px high with radius 15
        // and offset 1.
        val indicatorHeight = lineHeight - 2 * diffValue
        navigatorIndicator.lineHeight = indicatorHeight
        navigatorIndicator.roundRadius = indicatorHeight / 2.0f
        navigatorIndicator.yOffset = diffValue
        // The pill uses the normal (first) tab color, and here a null value is passed on without a
        // !!.
        navigatorIndicator.setColors(nav.secondTabColors?.first)
        return navigatorIndicator
    }
}
