/*
 * Shows a two-tab title bar that drives a ViewPager2. onFinishInflate installs a CommonNavigator
 * whose adapter builds one scaling title view per tableName entry, plus a transparent line
 * indicator. Tapping a title sets viewPager2's current item, so viewPager2 must be assigned before
 * taps can switch pages. A one-shot pre-draw listener stretches the title container to the
 * navigator's parent width and centres the titles horizontally.
 */
package com.torvarex.project.yunfu.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import com.fenralia.app.fbnavsk.ScaleTransitionPagerTitleView
import com.fenralia.app.newsmodule.R
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class YunFuMineIndicator(context: Context, attributeSet: AttributeSet?) :
    MagicIndicator(context,attributeSet) {
    /**
     * The adapter takes its count from this array's size and reads each label by position in
     * getTitleView.
     */
    var tableName = arrayOf<String>(context.resources.getString(R.string.yunfu_mymsg),context.resources.getString(R.string.yunfu_myorg))
    /**
     * Assigned from outside; while it is null, tapping a title does nothing.
     */
    var viewPager2: ViewPager2? = null


    /**
     * The navigator is installed only here, after inflation, so creating this view in code without
     * inflating it leaves it without tabs.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()



        setNavigator(object : CommonNavigator(context) {
            override fun onAttachToMagicIndicator() {
                super.onAttachToMagicIndicator()

                // Runs once before the next draw, when the parent has a measured width, and then
                // removes itself. The code requires the container's params to be
                // FrameLayout.LayoutParams and the navigator's parent to be a ViewGroup, or the
                // casts throw.
                titleContainer.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        (titleContainer.layoutParams as FrameLayout.LayoutParams).apply {
                            width = (parent as ViewGroup).width
                            titleContainer.gravity = Gravity.CENTER_HORIZONTAL
                            // Reassigning the params and requesting layout makes the new width
                            // take effect.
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
                        // Horizontal padding of dimen15 on both sides, with the pixel value
                        // truncated to an Int.
                        setPadding(this@YunFuMineIndicator.resources.getDimension(R.dimen.dimen15).toInt(), 0,this@YunFuMineIndicator.resources.getDimension(R.dimen.dimen15).toInt(), 0)
                        setSelectedColor(Color.parseColor("#ed4a4a"))
                        normalColor = Color.BLACK
                        text = tableName[index]
                        // Gives the title the two sizes dimen16 and dimen18.
                        setOriginTextSize(
                            context.resources.getDimension(R.dimen.dimen16),
                            context.resources.getDimension(R.dimen.dimen18)
                        )
                        // Captures this view's adapter position, so tapping the second title sets
                        // page 1.
                        setOnClickListener { viewPager2?.currentItem = index }
                    }

                override fun getCount(): Int = tableName.size

                override fun getIndicator(context: Context?): IPagerIndicator {
                    val indicator = LinePagerIndicator(context)
                    // The line is fully transparent, so no underline is visible under the selected
                    // title.
                    indicator.setColors(Color.TRANSPARENT)

                    return indicator
                }
            }
        })
    }
}
