/*
 * Builds a paged message screen whose tabs depend on server configuration. A private-message page
 * is added only when attention_im is 1, and a notice page is always added. The pages feed a
 * FragmentPagerAdapter on the ViewPager, and a MagicIndicator with a CommonNavigator draws the
 * matching tab titles and an underline. Tab and underline colours come from the config's
 * mainColor, with a parsed colour string used when it is -1. The title container is styled after
 * the navigator is attached, and ViewPagerHelper then links the indicator and the pager.
 */
package com.fenralia.app.msg

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.setTextViewFont
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

/**
 *消息
 */
class MsgActivity : BaseBackActivity() {
    override fun getLayoutResID(): Int = R.layout.usmsgactivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "我的消息"

        val configInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(this)
        // otherFunction may be null. The safe call then yields null, which is not equal to 1, so
        // IM counts as off.
        val imEnabled = configInfo.otherFunction?.attention_im == 1
        // lstFrg and titles are built in step and must stay the same length and order: with IM
        // both hold two entries, otherwise one.
        val lstFrg = ArrayList<Fragment>()
        if (imEnabled) {
            lstFrg.add(MyImMsgFragment(false))
        }
        lstFrg.add(MyMsgNoteFragment(false))
        val titles = if (imEnabled) arrayOf("私信", "通知") else arrayOf("通知")
        // getItem, getCount and getPageTitle all index lstFrg or titles by position, so the two
        // lists must match.
        val adapter = object : FragmentPagerAdapter(this.supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return lstFrg[position]
            }

            override fun getCount(): Int {
                return lstFrg.size
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return titles[position]
            }

            // Pages are kept alive: nothing is destroyed
            override fun destroyItem(container: View, position: Int, `object`: Any) {
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            }
        }
        val viewPager = findViewById<ViewPager>(R.id.viewpager)

        viewPager.adapter = adapter
        val commonNavigator = CommonNavigator(this)
        commonNavigator.isSkimOver = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            // Called once per tab index. The index matches the pager position because titles and
            // lstFrg share one order.
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val colorTransitionPagerTitleView = ColorTransitionPagerTitleView(context)
                colorTransitionPagerTitleView.setTextViewFont()
                colorTransitionPagerTitleView.setPadding(context.resources.getDimensionPixelOffset(R.dimen.dimen3), 0, resources.getDimensionPixelOffset(R.dimen.dimen3), 0)
                var normalColor = 0xFF999999.toInt()
                // -1 means mainColor is unset. The fallback parses content_show_top_color, and
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
                var selectedColor= AppFactoryGlobalConfig.getAppServerConfigInfo(context).mainColor

                if(selectedColor==-1){
                    selectedColor= Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(context).content_show_top_color)
                }

                colorTransitionPagerTitleView.normalColor = normalColor
                colorTransitionPagerTitleView.selectedColor = selectedColor
                colorTransitionPagerTitleView.text = titles[index]
                colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.dimen16))
                // A tap looks the pager up again and smooth-scrolls it to this tab's index.
                colorTransitionPagerTitleView.setOnClickListener { findViewById<ViewPager>(R.id.viewpager).setCurrentItem(index, true) }
                return colorTransitionPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_MATCH_EDGE
                indicator.lineHeight = context.resources.getDimensionPixelOffset(R.dimen.dimen1).toFloat()
                indicator.lineWidth = context.resources.getDimensionPixelOffset(R.dimen.dimen44).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                // Uses the same -1 check as the titles, but falls back to
                // navigate_show_selected_color. When mainColor is unset, the underline can
                // therefore differ from the selected title colour.
                var mainColor = AppFactoryGlobalConfig.getAppServerConfigInfo(context).mainColor
                if (mainColor == -1) {
                    mainColor = Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(context).navigate_show_selected_color)
                }
                indicator.setColors(mainColor)
                return indicator
            }
        }
        val indicator = findViewById<MagicIndicator>(R.id.tableLayout)
        // Attaching the navigator is what creates its title container, which the next lines read.
        indicator.navigator = commonNavigator

        val titleContainer = commonNavigator.titleContainer // must after setNavigator, otherwise NullPointerException
        titleContainer.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        val dimensionPixelOffset = resources.getDimensionPixelOffset(R.dimen.dimen40)
        // The divider is a new ALPHA_8 bitmap, so it is transparent, dimen40 wide and 1 pixel
        // high. With SHOW_DIVIDER_MIDDLE it appears only between titles, so it works as a fixed
        // empty gap between tabs. With a single tab, no gap is drawn.
        titleContainer.dividerDrawable = BitmapDrawable(resources, Bitmap.createBitmap(dimensionPixelOffset, 1, Bitmap.Config.ALPHA_8))
        // The casts assume the title container sits directly in a FrameLayout that uses
        // FrameLayout.LayoutParams. Setting gravity centres the group of tabs horizontally, and
        // requestLayout applies the changed params.
        val titleParent = titleContainer.parent as FrameLayout
        val params = titleParent.layoutParams as FrameLayout.LayoutParams
        params.gravity = Gravity.CENTER_HORIZONTAL
        titleParent.requestLayout()
        // Binding makes page scrolls and selections on the pager move the indicator's titles and
        // underline. It runs last, after both adapters are in place.
        ViewPagerHelper.bind(findViewById<MagicIndicator>(R.id.tableLayout), findViewById<ViewPager>(R.id.viewpager))
    }
    override fun whenOfflineFinishPage() = true
}
