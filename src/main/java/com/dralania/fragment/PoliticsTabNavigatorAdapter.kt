/*
 * Supplies the CommonNavigator with one text tab per entry of politics_table_names and a line
 * indicator, both tinted with the server-configured main color. Each entry is split on '|': the
 * part before it is the tab label, formatted with the catalog item's politics_identification. When
 * the tab is clicked, the part after it becomes the fragment's orderField, the list scrolls to the
 * top and an automatic refresh starts.
 */
package com.dralania.fragment

import android.content.Context
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.setTextViewFont
import com.dralania.activity.NeedToAskingPoliticsActivity
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

/**
 * 自定义适配器
 */
class PoliticsTabNavigatorAdapter internal constructor(private val politics_table_names: List<String>, private val fragment: PoliticsListFragment) : CommonNavigatorAdapter() {

    override fun getTitleView(context: Context, position: Int): IPagerTitleView {
        val pagerTitleView = ColorTransitionPagerTitleView(context)
        pagerTitleView.setTextViewFont()
        val serverConfigInfo=AppFactoryGlobalConfig.getAppServerConfigInfo(fragment.context)
        pagerTitleView.selectedColor =serverConfigInfo.mainColor
        // The unsigned literal is needed because 0xFF666666 exceeds Int.MAX_VALUE; toInt() keeps
        // the same 32 bits as a signed ARGB color int.
        pagerTitleView.normalColor = 0xFF666666u.toInt()

        if (politics_table_names.isNotEmpty()) {
            // The label text is used as a format string, so a specifier inside it is filled with
            // politics_identification; when catalogItem is null, the argument passed is null.
            pagerTitleView.text = String.format(politics_table_names[position].split("|")[0], fragment.catalogItem?.politics_identification)
            pagerTitleView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // Inside the media-author activity the final tab opens the asking screen
                    // instead of changing the order. For example, with 3 entries only position 2
                    // matches, because 2 + 1 == 3.
                    if (fragment.isInMediaAuthorActivity() && position + 1 == politics_table_names.size) {
                        NeedToAskingPoliticsActivity.startActivity(fragment.activity!!, fragment.authorName, fragment.authorName, fragment.mediaAuthorId.toString(), needInvokeContentListApi = false, navigate = fragment.catalogItem)
                    } else {
                        fragment.helper?.handlePageSelected(position)
                        // Every entry must contain '|' for index 1 to exist. For "A|b" the label
                        // is "A" and orderField becomes "b", and this is set before the refresh
                        // below is triggered.
                        fragment.orderField = politics_table_names[position].split("|")[1]
                        fragment.recyclerView.scrollToPosition(0)
                        fragment.refreshLayout.autoRefresh()
                    }
                }
            })
        }

        return pagerTitleView
    }

    override fun getCount(): Int {
        return politics_table_names.size
    }

    override fun getIndicator(context: Context): IPagerIndicator {//指示器，无背景色显示，选中当前可见位置
        val indicator = LinePagerIndicator(context)
        indicator.mode = LinePagerIndicator.MODE_EXACTLY
        // MODE_EXACTLY draws the line at lineWidth whatever the title's width, and the three sizes
        // come from dimension resources converted to pixels.
        indicator.lineHeight = context.resources.getDimensionPixelOffset(R.dimen.dimen1).toFloat()
        indicator.lineWidth = context.resources.getDimensionPixelOffset(R.dimen.dimen44).toFloat()
        indicator.roundRadius = context.resources.getDimensionPixelOffset(R.dimen.dimen3).toFloat()
        indicator.startInterpolator = AccelerateInterpolator()
        indicator.endInterpolator = DecelerateInterpolator(2.0f)
        val serverConfigInfo=AppFactoryGlobalConfig.getAppServerConfigInfo(context)
        indicator.setColors(serverConfigInfo.mainColor)
        return indicator
    }
}
