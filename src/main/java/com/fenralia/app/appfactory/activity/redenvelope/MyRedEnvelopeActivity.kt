/*
 * Shows the user's red envelopes as two swipeable tabs plus a header with the received bonus
 * amount. Each tab is a MyReceivedRedEnvelopeFragment whose "status" argument picks its list.
 * initView builds the fragments and titles, then the pager, tabs and listeners, in that order. The
 * adapter's page titles come from titles by the same index as mFragmentList, so the two lists must
 * stay parallel. The bonus text comes from MemberUtils, first from a fetch at startup and then
 * from observer pushes until onDestroy unregisters.
 */
package com.fenralia.app.appfactory.activity.redenvelope

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.androidkun.xtablayout.XTabLayout
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.fragment.redenvelope.MyReceivedRedEnvelopeFragment
import com.fenralia.app.assembly.adapter.CatalogContentFragmentAdapter
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.newsmodule.pay.MemberInfo
import com.fenralia.app.newsmodule.pay.MemberUtils
import com.fenralia.app.user.model.UserInfo
import java.util.ArrayList

/**
 * 我的红包
 */
class MyRedEnvelopeActivity : BaseBackActivity(), MemberUtils.MemberInfoObserver {
    private var mViewPager: ViewPager? = null
    private var mTabLayout: XTabLayout? = null
    private var mImageJumpWithdraw: ImageView? = null
    private var mTvMoney: TextView? = null
    /**
     * Insertion order fixes tab positions: index 0 holds the status 1 fragment and index 1 the
     * status 0 fragment.
     */
    private val mFragmentList = ArrayList<Fragment>()
    /**
     * Parallel to mFragmentList; getPageTitle reads it by pager position, so each title must sit
     * at its fragment's index.
     */
    var titles: ArrayList<String>? = null
    private var memberUtils: MemberUtils? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        setTitle(getString(R.string.my_red_envelope))
        var fragment = MyReceivedRedEnvelopeFragment()
        val bundle = Bundle()
        // Status 1 backs the first tab, titled as received; status 0 below backs the second,
        // pending tab.
        bundle.putInt("status", 1)
        fragment.arguments = bundle

        var fragment1 = MyReceivedRedEnvelopeFragment()
        val bundle1 = Bundle()
        bundle1.putInt("status", 0)
        fragment1.arguments = bundle1

        mFragmentList.add(fragment)
        mFragmentList.add(fragment1)

        titles = ArrayList()
        titles?.add("已领取")
        titles?.add("待领取")

        mViewPager = findViewById(com.google.android.answer.R.id.mViewPager)
        mTabLayout = findViewById(com.google.android.answer.R.id.mTabLayout)
        mTabLayout?.tabMode = XTabLayout.MODE_FIXED
        val tint_color = DefaultBgUtil.getTintColor(this)
        // Unselected tab text is gray, while the selected text and the indicator use the theme
        // tint, which also colors the header below.
        mTabLayout?.setTabTextColors(Color.parseColor("#ff999999"), tint_color)
        mTabLayout?.setSelectedTabIndicatorColor(tint_color)

        val myPagerAdapter: CatalogContentFragmentAdapter =
                object : CatalogContentFragmentAdapter(supportFragmentManager, mFragmentList) {
                    override fun getPageTitle(position: Int): CharSequence? {
                        return titles?.get(position)
                    }

                }

        mViewPager?.adapter = myPagerAdapter
        // Runs after the adapter is set, so the tabs take their labels from getPageTitle.
        mTabLayout?.setupWithViewPager(mViewPager)
        var intent = getIntent()
        if (intent != null) {
            // A true status_wait extra opens on index 1, the pending tab. The page listener is
            // added only afterwards, so this first selection does not call choosed.
            if (intent.getBooleanExtra("status_wait", false)) {
                mViewPager?.setCurrentItem(1)
            }
        }
        mViewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Every entry is cast to MyReceivedRedEnvelopeFragment, so the list may hold only
                // that type. The selected one gets choosed and all others get unChosoed.
                val any = myPagerAdapter.list[position]
                myPagerAdapter.list?.forEach {
                    var fragment = (it as MyReceivedRedEnvelopeFragment)
                    if (any == it) {
                        fragment.choosed()
                    } else {
                        fragment.unChosoed()
                    }

                }
            }
        })
        mImageJumpWithdraw = findViewById(R.id.image_withdraw)
        mImageJumpWithdraw?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(this@MyRedEnvelopeActivity, WithdrawActivity::class.java)
                startActivity(intent)
            }

        })

        findViewById<View>(R.id.relative_my_red_envelope_info).setBackgroundColor(DefaultBgUtil.getTintColor(this))
        mTvMoney = findViewById(R.id.tv_receive_money)

        // The instance is looked up by the current user's id. Registering before the first fetch
        // lets later pushes also update the amount.
        memberUtils = MemberUtils.getInstance(UserInfo.getUserInfo(this).userid)
        memberUtils?.registerMemberInfoObserver(this)
        refreshMemberInfo()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration in initView, so the observer no longer receives updates once
        // the activity is destroyed.
        memberUtils?.unregisterMemberInfoObserver(this)
    }

    private fun refreshMemberInfo() {
        memberUtils?.getMemberInfo(object : MemberUtils.MemberInfoCallback {
            override fun onSuccess(memberInfo: MemberInfo?) {
                changeMemberInfo(memberInfo)
            }

            // On failure the amount text stays as it was.
            override fun onFailed(o: Any?) {

            }
        }, true)
    }

    override fun onChanged(memberInfo: MemberInfo?) {
        changeMemberInfo(memberInfo)
    }

    /**
     * The bonus string is shown as given, so "12.50" stays "12.50". A null info, or a null or
     * empty bonus, shows "0.00".
     */
    fun changeMemberInfo(memberInfo: MemberInfo?) {
        if (memberInfo != null && !TextUtils.isEmpty(memberInfo.bonus)) {
            mTvMoney?.text = memberInfo.bonus
        } else {
            mTvMoney?.text = "0.00"
        }
    }

    override fun getLayoutResID(): Int {
        return R.layout.activity_my_red_envelope
    }
}
