/*
 * Drives a MagicIndicator tab strip for the micro-live activity: one text title per entry of the
 * activity's tableTitle list, with a white line under the selected tab. Tapping a title moves the
 * activity's ViewPager2 to the page with the same index. Both getCount and getTitleView read
 * tableTitle, so the pager's pages must follow the same order as that list.
 */
package com.torvarex.project.shanshipin.activity

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.fenralia.app.newsmodule.R
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class MicroLiveTabNavigatorAdapter(private val activity: ShanShiPinMicroLiveActivity) :
    CommonNavigatorAdapter() {
    override fun getCount(): Int {
        return activity.tableTitle.size
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val simplePagerTitleView: SimplePagerTitleView = SimplePagerTitleView(context)
        simplePagerTitleView.text = activity.tableTitle[index]
        simplePagerTitleView.normalColor = Color.parseColor("#757883") //未选中颜色
        simplePagerTitleView.selectedColor = Color.WHITE //选中颜色
        simplePagerTitleView.textSize = 15f
        simplePagerTitleView.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(v: View) {
                // The pager is looked up by id on every click, so R.id.viewpager must exist in the
                // activity's layout whenever a title is tapped.
                val mViewPager: ViewPager2 = activity.findViewById(R.id.viewpager)
                // The captured index ties tab n to page n, for example tapping the third title
                // selects pager item 2.
                mViewPager.setCurrentItem(index)
            }
        })
        return simplePagerTitleView
    }

    public override fun getIndicator(context: Context): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        // MODE_EXACTLY gives the line a fixed width instead of one matched to the title; no width
        // is set here, so the library default applies.
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY)
        // The 3 dp offset is converted to pixels for the screen density, for example 6 px at
        // density 2.
        indicator.setYOffset(UIUtil.dip2px(context, 3.0).toFloat())
        indicator.setColors(Color.WHITE)
        return indicator
    }
}
