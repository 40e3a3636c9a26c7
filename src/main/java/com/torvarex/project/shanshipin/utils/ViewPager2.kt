/*
 * Forwards every ViewPager2 page-change event (scroll offset, selection, scroll state) unchanged
 * to a MagicIndicator, so the indicator tracks swipes.
 */
package com.torvarex.project.shanshipin.utils

import androidx.viewpager2.widget.ViewPager2

import net.lucode.hackware.magicindicator.MagicIndicator

/**
 * 将ViewPager2的页面变化同步给magicIndicator
 */

fun ViewPager2.bindMagicIndicator(magicIndicator: MagicIndicator){
    // Each call adds another callback, so binding the same pager twice delivers every event twice.
    this.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }

        override fun onPageSelected(position: Int) {
            magicIndicator.onPageSelected(position)
        }

        override fun onPageScrollStateChanged(state: Int) {
            magicIndicator.onPageScrollStateChanged(state)
        }

    })
}
