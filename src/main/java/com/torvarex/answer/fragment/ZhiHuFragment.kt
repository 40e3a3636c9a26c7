/*
 * Builds the five-tab bar of My Q&A in the app's tint colour and hosts one shared list fragment
 * under it; each tab selection hands that tab's label to the fragment.
 */
package com.torvarex.answer.fragment

import com.fenralia.app.model.fragment.BaseFragment
import com.fenralia.app.model.utils.DefaultBgUtil
import com.google.android.answer.R
import com.google.android.material.tabs.TabLayout

/**
 * My Q&A (MyZhiHuActivity): tabs 全部 / 提问 / 回答 / 赞同 / 关注 over one ZhiHuItemFragment, which
 * loads the chosen tab's list (it starts with 全部).
 */
class ZhiHuFragment : BaseFragment() {

    /**
     * Created once with this fragment and reused for every tab, so a tab change updates it rather
     * than swapping fragments.
     */
    private val itemFragment = ZhiHuItemFragment()

    override fun getLayoutResID(): Int = R.layout.fragment_zhihu

    override fun initView() {
        val tabLayout = mRootView.findViewById<TabLayout>(R.id.zhihuTabLayout)
        // Tabs are added before the listener is attached, so the first tab's automatic selection
        // fires no callback.
        for (title in TYPES) {
            tabLayout.addTab(tabLayout.newTab().setText(title))
        }
        val tint = DefaultBgUtil.getTintColor(requireContext())
        tabLayout.setSelectedTabIndicatorColor(tint)
        // Unselected tabs use the fixed dark grey, while the selected tab takes the tint, matching
        // the indicator.
        tabLayout.setTabTextColors(0xFF333333.toInt(), tint)
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // The label itself is passed, so renaming an entry in TYPES changes the value that
                // updateType receives.
                itemFragment.updateType(tab.text.toString())
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        childFragmentManager.beginTransaction().replace(R.id.zhihuContainer, itemFragment).commitAllowingStateLoss()
    }

    companion object {
        private val TYPES = arrayOf("全部", "提问", "回答", "赞同", "关注")
    }
}
