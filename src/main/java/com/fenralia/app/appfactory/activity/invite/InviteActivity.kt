/*
 * Hosts three invite pages in a view pager under a fixed tab strip colored with the app's tint.
 * The intent's share_title, share_qrcode and share_url extras set the title and feed the my-code
 * page, and goInvite lets callers jump to that page.
 */
package com.fenralia.app.appfactory.activity.invite

import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.androidkun.xtablayout.XTabLayout
import com.fenralia.app.appfactory.R
import com.fenralia.app.assembly.util.Reflect
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.utils.DefaultBgUtil
import com.nortanix.PagerAdapter
import kotlinx.android.synthetic.main.activity_invite_page.*

class InviteActivity : BaseBackActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(intent.getStringExtra("share_title"))
        val tintColor = DefaultBgUtil.getTintColor(this)
        mTabLayout.setTabTextColors(Color.parseColor("#FF333333"), tintColor)
        mTabLayout.tabMode = XTabLayout.MODE_FIXED
        mTabLayout.setSelectedTabIndicatorColor(tintColor)
        // Selected tab text is made bold at dimen17 and unselected text plain at dimen15, by
        // writing the tab layout's fields by name through Reflect.
        val reflect = Reflect.on(mTabLayout)
        reflect.set("xTabTextSelectedBold", true)
        reflect.set("xTabTextBold", false)
        reflect.set("mTabSelectedTextSize", resources.getDimension(R.dimen.dimen17))
        reflect.set("mTabTextSize", resources.getDimension(R.dimen.dimen15))
        val listFragment: MutableList<Fragment?> = ArrayList()
        listFragment.add(InviteInputCodeFragment())
        listFragment.add(InviteMyCodeFragment.newInstance(intent.getStringExtra("share_qrcode"), intent.getStringExtra("share_url")))
        listFragment.add(InviteHistoryFragment())
        // Titles must stay in the same index order as listFragment, since both lists go to the
        // adapter together.
        val lisrType: MutableList<String?> = ArrayList()
        lisrType.add("输入邀请码")
        lisrType.add("我的邀请码")
        lisrType.add("邀请记录")
        mViewPager.adapter = PagerAdapter(listFragment, lisrType, supportFragmentManager)
        mTabLayout.setupWithViewPager(mViewPager)
        // With three pages, a limit of 3 keeps every page retained while swiping.
        mViewPager.offscreenPageLimit = lisrType.size
    }

    fun goInvite() {
        mViewPager.currentItem = 1;
    }

    override fun getLayoutResID(): Int {
        return R.layout.activity_invite_page
    }

    override fun whenOfflineFinishPage(): Boolean {
        return true;
    }

}
