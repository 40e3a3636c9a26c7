/*
 * Builds the top search row of the politics list: each entry of politics_table_names gives an
 * image-and-text tab, with a line indicator in a fixed color. When the fragment's style is 1, tabs
 * get per-position selected and unselected drawables, and the indicator takes its size from
 * dimen0. Clicking a tab switches the fragment's orderField, turns refresh and load-more back on,
 * records the selected index, calls onRefresh directly and then shows simpleDialog. Inside the
 * media-author activity, the last tab instead opens the asking screen.
 */
package com.dralania.fragment

import android.content.Context
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import com.fenralia.app.fbnavsk.ImageColorTransitionPagerTitleView
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.util.setTextViewFont
import com.dralania.activity.NeedToAskingPoliticsActivity
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/**
 * 自定义适配器
 */
class TopSearchTabNavigatorAdapter internal constructor(private val politics_table_names: List<String>, private val data: PoliticsListFragment.TopSearchItemData, private val rootView: View) : CommonNavigatorAdapter() {

    override fun getTitleView(context: Context, position: Int): IPagerTitleView {
        val pagerTitleView = ImageColorTransitionPagerTitleView(context)
        pagerTitleView.setTextViewFont()
        // These colors are fixed literals rather than the server main color. The unsigned form
        // lets values above Int.MAX_VALUE be written, and toInt() keeps their bits.
        pagerTitleView.selectedColor = 0xFFEA413Cu.toInt()
        pagerTitleView.normalColor = 0xFF666666u.toInt()

        // Only style 1 assigns drawables; in other styles onDrawable and unDrawable are left unset
        // by this method.
        if (data.fragment.style == 1) {
            when (position) {
                0 -> {
                    pagerTitleView.onDrawable = data.fragment.resources.getDrawable(R.drawable.politics_fabu_selected)
                    pagerTitleView.unDrawable = data.fragment.resources.getDrawable(R.drawable.politics_fabu_unselected)
                }
                1 -> {
                    pagerTitleView.onDrawable = data.fragment.resources.getDrawable(R.drawable.politics_hot_selected)
                    pagerTitleView.unDrawable = data.fragment.resources.getDrawable(R.drawable.politics_hot_unselected)
                }
                2 -> {
                    pagerTitleView.onDrawable = data.fragment.resources.getDrawable(R.drawable.politics_reply_selected)
                    pagerTitleView.unDrawable = data.fragment.resources.getDrawable(R.drawable.politics_reply_unselected)
                }
                else->{
                    pagerTitleView.onDrawable = data.fragment.resources.getDrawable(R.drawable.politics_reply_selected)
                    pagerTitleView.unDrawable = data.fragment.resources.getDrawable(R.drawable.politics_reply_selected)
                }
            }
        }


        if (politics_table_names.isNotEmpty()) {
            // The part before '|' is the label, used as a format string with
            // politics_identification, which is null when catalogItem is null.
            pagerTitleView.text = String.format(politics_table_names[position].split("|")[0], data.fragment.catalogItem?.politics_identification)
            pagerTitleView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // With n entries, only position n - 1 inside the media-author activity opens
                    // the asking screen; every other tab reloads the list.
                    if (data.fragment.isInMediaAuthorActivity() && position + 1 == politics_table_names.size) {
                        NeedToAskingPoliticsActivity.startActivity(data.fragment.activity!!, data.fragment.authorName, data.fragment.authorName, data.fragment.mediaAuthorId.toString(), needInvokeContentListApi = false, navigate = data.fragment.catalogItem)
                    } else {
                        data.fragment.helper?.handlePageSelected(position)
                        // Every entry needs a '|'. The text after it becomes orderField, which is
                        // assigned before onRefresh is called.
                        data.fragment.orderField = politics_table_names[position].split("|")[1]
                        // Both gestures are switched on again before the reload, so a disabled
                        // state left from an earlier load does not carry over to the newly chosen
                        // tab.
                        data.fragment.refreshLayout.setEnableLoadMore(true)
                        data.fragment.refreshLayout.setEnableRefresh(true)
                        data.fragment.topSearchItemDataSelectIndex = position
                        // onRefresh is called directly with refreshLayout instead of through
                        // autoRefresh, and simpleDialog is shown after that call returns.
                        data.fragment.onRefresh(data.fragment.refreshLayout)
                        data.fragment.simpleDialog.show()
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
        // In style 1 both line dimensions come from dimen0; other styles use dimen1 for height and
        // dimen44 for width.
        if (data.fragment.style == 1) {
            indicator.lineHeight = context.resources.getDimensionPixelOffset(R.dimen.dimen0).toFloat()
            indicator.lineWidth = context.resources.getDimensionPixelOffset(R.dimen.dimen0).toFloat()
        } else {
            indicator.lineHeight = context.resources.getDimensionPixelOffset(R.dimen.dimen1).toFloat()
            indicator.lineWidth = context.resources.getDimensionPixelOffset(R.dimen.dimen44).toFloat()
        }

        indicator.roundRadius = context.resources.getDimensionPixelOffset(R.dimen.dimen3).toFloat()
        indicator.startInterpolator = AccelerateInterpolator()
        indicator.endInterpolator = DecelerateInterpolator(2.0f)
        indicator.setColors(0xFFEA413Cu.toInt())
        return indicator
    }
}
