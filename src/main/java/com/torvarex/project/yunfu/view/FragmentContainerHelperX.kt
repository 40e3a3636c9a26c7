package com.torvarex.project.yunfu.view

import androidx.viewpager.widget.ViewPager
import net.lucode.hackware.magicindicator.MagicIndicator

/**
 * Drives indicators without a pager (like MagicIndicator's FragmentContainerHelper): a selected
 * index is passed to every indicator as a finished page change.
 */
class FragmentContainerHelperX(vararg indicators: MagicIndicator) {

    private val magicIndicators = indicators.toList()

    var selectedIndex = 0
        private set

    fun handlePageSelected(selectedIndex: Int) {
        if (this.selectedIndex == selectedIndex) return
        this.selectedIndex = selectedIndex
        for (indicator in magicIndicators) {
            indicator.onPageScrollStateChanged(ViewPager.SCROLL_STATE_SETTLING)
            indicator.onPageSelected(selectedIndex)
            indicator.onPageScrolled(selectedIndex, 0f, 0)
            indicator.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE)
        }
    }
}
