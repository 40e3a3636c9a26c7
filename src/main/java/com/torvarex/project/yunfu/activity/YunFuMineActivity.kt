/*
 * Shows a titled screen with two swipeable pages in a ViewPager2 tied to a tab indicator. onCreate
 * builds both fragments once, serves them by position from a fixed array through a
 * FragmentStateAdapter, and then links the two widgets both ways: the pager is bound to the
 * indicator, and the indicator is given the pager.
 */
package com.torvarex.project.yunfu.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.torvarex.project.shanshipin.utils.bindMagicIndicator
import com.torvarex.project.yunfu.fragment.YunFuMineOrgFragment
import com.torvarex.project.yunfu.fragment.YunFuOrgMsgHomeFragment
import com.fenralia.app.newsmodule.R
import kotlinx.android.synthetic.main.yunfu_activity_myorganization.*

class YunFuMineActivity : YunfuBaseBackActivity() {
    override fun getLayoutResID(): Int {
        return R.layout.yunfu_activity_myorganization
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.mine)

        val msg= YunFuOrgMsgHomeFragment()
        val org= YunFuMineOrgFragment()
        // Array order sets page order: position 0 is the message fragment and position 1 is the
        // organization fragment.
        val fragments= arrayOf<Fragment>(msg,org)
        this.viewPager.adapter=object: FragmentStateAdapter(this){
            override fun getItemCount(): Int {
                return fragments.size
            }

            override fun createFragment(position: Int): Fragment {
                return fragments[position]
            }
        }
        this.viewPager.bindMagicIndicator(this.indicator)
        this.indicator.viewPager2 = viewPager
    }
}
