package com.dralania.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import com.fenralia.app.model.utils.DefaultBgUtil
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

/**
 * A tab strip of plain titles in the app's tint colour; a tap reports the title's position.
 */
class AppFactoryMagicIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : MagicIndicator(context, attrs) {

    interface OnTitleClickListener {
        fun onTitleClick(position: Int, title: String?)
    }

    private var onTitleClickListener: OnTitleClickListener? = null

    fun setOnTitleClickListener(listener: OnTitleClickListener?) {
        onTitleClickListener = listener
    }

    fun setTitles(titles: List<String?>) {
        val commonNavigator = CommonNavigator(context)
        commonNavigator.isAdjustMode = titles.size <= 4
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = titles.size

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = ColorTransitionPagerTitleView(context)
                titleView.text = titles[index]
                titleView.normalColor = Color.parseColor("#666666")
                titleView.selectedColor = DefaultBgUtil.getTintColor(context)
                titleView.setOnClickListener {
                    onPageSelected(index)
                    onTitleClickListener?.onTitleClick(index, titles[index])
                }
                return titleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                indicator.setColors(DefaultBgUtil.getTintColor(context))
                return indicator
            }
        }
        navigator = commonNavigator
    }
}
