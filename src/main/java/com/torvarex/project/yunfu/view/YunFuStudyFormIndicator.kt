/*
 * Shows a two-tab title bar that reports taps through itemClickListener instead of driving a
 * pager. Nothing is built until inflateTable is called. That method installs a CommonNavigator
 * whose adapter makes one scaling title per tableName entry, with the selected colour taken from
 * DefaultBgUtil's tint and dark grey otherwise, plus an invisible line indicator. A one-shot
 * pre-draw listener then widens the title container to the navigator's parent width and centres
 * the titles.
 */
package com.torvarex.project.yunfu.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.fenralia.app.fbnavsk.ScaleTransitionPagerTitleView
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.newsmodule.R
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class YunFuStudyFormIndicator(context: Context, attributeSet: AttributeSet?) :
    MagicIndicator(context, attributeSet) {
    /**
     * getCount reports this array's size, and getTitleView reads each label by position, so set
     * the labels before calling inflateTable.
     */
    var tableName = arrayOf<String>(
        context.resources.getString(R.string.yunfu_alluser),
        context.resources.getString(R.string.yunfu_grouporder)
    )


    var index = 0

    /**
     * Receives the tapped title's position; the lambda's nullable result is ignored.
     */
    var itemClickListener: ((index: Int) -> Unit?)? = null

    /**
     * Each call installs a fresh navigator and adapter built from the current tableName.
     */
    fun inflateTable() {
        setNavigator(object : CommonNavigator(context) {
            override fun onAttachToMagicIndicator() {
                super.onAttachToMagicIndicator()

                // Fires once before the next draw, when the parent has been measured, and then
                // unregisters itself, so the width is set a single time per navigator.
                titleContainer.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        (titleContainer.layoutParams as FrameLayout.LayoutParams).apply {
                            // Here, parent is the navigator's parent, because the layout params
                            // have no parent of their own. The cast throws if that parent is not a
                            // ViewGroup.
                            width = (parent as ViewGroup).width
                            titleContainer.gravity = Gravity.CENTER_HORIZONTAL
                            titleContainer.layoutParams = this
                            titleContainer.requestLayout()
                        }

                        titleContainer.viewTreeObserver.removeOnPreDrawListener(this)
                        return true
                    }

                })
            }

        }.apply {
            adapter = object : CommonNavigatorAdapter() {
                override fun getTitleView(context: Context, index: Int): IPagerTitleView =
                    ScaleTransitionPagerTitleView(context).apply {
                        setPadding(this@YunFuStudyFormIndicator.resources.getDimension(R.dimen.dimen15).toInt(), 0,this@YunFuStudyFormIndicator.resources.getDimension(R.dimen.dimen15).toInt(), 0)
                        // The selected colour comes from DefaultBgUtil.getTintColor for this
                        // context, not from a fixed value.
                        setSelectedColor(DefaultBgUtil.getTintColor(context))
                        normalColor = Color.parseColor("#333333")
                        text = tableName[index]
                        setOriginTextSize(
                            context.resources.getDimension(R.dimen.dimen16),
                            context.resources.getDimension(R.dimen.dimen18)
                        )
                        // Passes the adapter position to itemClickListener, for example 1 for the
                        // second label. Nothing happens while the listener is null.
                        setOnClickListener { itemClickListener?.invoke(index) }
                    }

                override fun getCount(): Int = tableName.size

                override fun getIndicator(context: Context?): IPagerIndicator {
                    val indicator = LinePagerIndicator(context)
                    // Transparent, so selection shows no visible underline.
                    indicator.setColors(Color.TRANSPARENT)

                    return indicator
                }
            }
        })

    }


}
