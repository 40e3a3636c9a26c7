/*
 * Shows followed accounts grouped into tabs, one tab per account category. onCreate asks
 * LanmeLorDetailController for the category list, using the user's CMS access token and user id.
 * The callback appends a title and a ShanShiPinAttentionAccountList fragment carrying the
 * category's tag id for each entry, then builds TabViewPagerAdapter and binds the TabLayout to the
 * ViewPager. The error callback does nothing, so the pager stays empty on failure.
 */
package com.torvarex.project.shanshipin.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.torvarex.project.shanshipin.fragment.ShanShiPinAttentionAccountList
import com.google.android.material.tabs.TabLayout
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.newsmodule.R
import com.fenralia.app.user.model.UserInfo
import com.lanmelor.controler.LanmeLorDetailController
import com.lanmelor.interfaces.IGetSubscribeNumberTypeCallback
import com.lanmelor.model.attentionlist.PublicNumberType

class ShanShiPinAttentionMoreActivity : BaseBackActivity() {

    /**
     * titles and fragments are parallel lists, with one entry per category at the same index.
     */
    private var titles: MutableList<String> = ArrayList()
    private var fragments: MutableList<Fragment> = ArrayList()

    /**
     * Only assigned inside the category callback, so touching it before that callback runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var tabViewPagerAdapter: TabViewPagerAdapter

    companion object {
        /**
         * Launches the screen without extras, because everything shown is loaded from the user's
         * stored info.
         */
        fun start(context: Context) {
            context.startActivity(
                Intent(
                    context,
                    ShanShiPinAttentionMoreActivity::class.java
                )
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val lanmelorDetailController = LanmeLorDetailController()
        lanmelorDetailController.getPublicNumberType(UserInfo.getUserInfo(this).getCmsAccessToken(),
            UserInfo.getUserInfo(this).userid,object: IGetSubscribeNumberTypeCallback {
                override fun updateNumberType(numberType: PublicNumberType?) {
                    val numberType = numberType!!.getData()
                    // Tabs follow the order of the meta entries, and each entry's tag id tells its
                    // fragment which accounts to list.
                    numberType.getMeta().forEach(){
                        titles.add(it.getAuthorTagName())
                        var fragment = ShanShiPinAttentionAccountList()
                        fragment.setTagId(it.getAuthorTagId())
                        fragments.add(fragment)
                    }

                    tabViewPagerAdapter = TabViewPagerAdapter(titles, fragments, supportFragmentManager)
                    findViewById<ViewPager>(R.id.viewPager).adapter = tabViewPagerAdapter
                    findViewById<TabLayout>(R.id.tab).setupWithViewPager(findViewById<ViewPager>(R.id.viewPager))
                    // Unselected tabs use light_black_color and the selected tab uses the app's
                    // tint color.
                    findViewById<TabLayout>(R.id.tab).setTabTextColors(resources.getColor(R.color.light_black_color), DefaultBgUtil.getTintColor(this@ShanShiPinAttentionMoreActivity))
                    tabViewPagerAdapter.notifyDataSetChanged()
                }
                override fun updateNumberTypeError() {
                }
            })

        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
    }

    override fun getStatusBarColor(): Int {
        return Color.WHITE
    }

    /**
     * Returns the same fragment instances held in the list instead of creating new ones per
     * position.
     */
    class TabViewPagerAdapter(private val titles: List<String>, private val fragments: List<Fragment>, fm: FragmentManager) :
        FragmentStatePagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return titles[position]
        }

        // Pages are never destroyed, so their fragments stay alive.
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {

        }
    }

    override fun getLayoutResID(): Int {
        return R.layout.shanshipin_attention_more
    }
}
