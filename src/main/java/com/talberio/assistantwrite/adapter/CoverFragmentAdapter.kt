package com.talberio.assistantwrite.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.talberio.assistantwrite.fragment.CoverFragment

/** The six cover ratio pages of the settings screen, in the order of its ratio radio buttons. */
class CoverFragmentAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment =
        CoverFragment.newInstance(position, RATIOS[position], TAGS[position])

    override fun getCount(): Int = RATIOS.size

    companion object {
        private val RATIOS = floatArrayOf(4f / 3f, 1f, 12f / 5f, 16f / 9f, 9f / 2f, 3f / 4f)
        /** Keys of the cuts in the manuscript's logo_images. */
        private val TAGS = arrayOf("4_3", "1_1", "12_5", "16_9", "9_2", "3_4")
    }
}
