/*
 * Loads the current user's organization messages and shows them in a ViewPager2, or shows an empty
 * state when the result reports failure. onCreate sets up the loading view, registers an observer
 * on the view model's result, and only then starts the request. Each result closes the state view.
 * It then either builds the pager from the result or shows the "noContent" state.
 */
package com.torvarex.project.yunfu.activity

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.torvarex.project.yunfu.fragment.YunFuOrgMsgListFragment
import com.torvarex.project.yunfu.model.OrgMsgListResult
import com.torvarex.project.yunfu.net.MemberViewModel
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.newsmodule.R
import com.fenralia.app.user.model.UserInfo
import kotlinx.android.synthetic.main.yunfu_activity_orgnotice.*

class YunFuOrgMsgListActivity : YunfuBaseBackActivity() {
    // Created on first access and obtained through ViewModelProviders for this activity, so the
    // same instance is kept across configuration changes.
    val viewModel:MemberViewModel by lazy {
        ViewModelProviders.of(this).get(MemberViewModel::class.java)
    }

    override fun getLayoutResID(): Int {
        return R.layout.yunfu_activity_orgnotice
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.yunfu_orgnotice)
        loadingView =
            Utility.findViewById<View>(mRootView, R.id.mLoadingView)
        initStateView()
        viewModel.orgMsgListObserver.observe(this, object : Observer<OrgMsgListResult>{
            override fun onChanged(t: OrgMsgListResult) {
                closeStateView()
                if(t.state){
                    initFragment(t)
                }else{
                    showStateView("noContent",false)
                }
            }
        })
        val userid = UserInfo.getUserInfo(this).userid
        // Requests page 1 with 15 items for the logged-in user's id. The answer comes back through
        // the observer registered above.
        viewModel.getOrgMsgList(userid,1,15)
    }

    // Makes at most one page, a single fragment built from data.dataType. If data or dataType is
    // null, the list stays empty and no adapter is set, so the pager shows nothing after the state
    // view has already been closed.
    private fun initFragment(orgMsgList:OrgMsgListResult){
        val fragments = ArrayList<Fragment>()
        orgMsgList.data?.dataType?.apply {
            fragments.add(YunFuOrgMsgListFragment.instance(this))
        }
        if(fragments.size>0){
            this.viewpager.adapter = object : FragmentStateAdapter(this){
                override fun getItemCount(): Int {
                    return fragments.size
                }

                override fun createFragment(position: Int): Fragment {
                    return fragments[position]
                }

            }
        }
    }
}
