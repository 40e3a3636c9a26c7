/*
 * Keeps one OrgMsgHome entry in a single-row list and updates its count from MemberViewModel's
 * unread-count LiveData. initView adds the entry and wires the RecyclerView and the observer.
 * onResume asks for the count when the user is logged in. A reply whose state is true writes its
 * data into the entry and redraws the list.
 */
package com.torvarex.project.yunfu.fragment

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torvarex.project.yunfu.adapter.OrgMsgHome
import com.torvarex.project.yunfu.adapter.OrgMsgHomeAdapter
import com.torvarex.project.yunfu.net.MemberViewModel
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.R
import com.fenralia.app.user.model.UserInfo

/**
 * Message tab of YunFuMineActivity: the "organisation messages" entry with the number of unread
 * messages (api/member/org-structure/wait-message-num), asked again each time the tab shows.
 */
class YunFuOrgMsgHomeFragment : HqyNavFragment() {

    val viewModel: MemberViewModel by lazy {
        ViewModelProviders.of(this).get(MemberViewModel::class.java)
    }

    val adapter: OrgMsgHomeAdapter by lazy { OrgMsgHomeAdapter(requireActivity()) }

    private val orgMsgHome = OrgMsgHome()

    override fun getLayoutResID(): Int = R.layout.yunfu_fragment_orgmsg_home

    override fun initView() {
        // The same OrgMsgHome instance stays in the adapter, so the observer only has to change
        // its msgCount and notify.
        adapter.data.add(orgMsgHome)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).apply {
            layoutManager = LinearLayoutManager(requireActivity())
            adapter = this@YunFuOrgMsgHomeFragment.adapter
        }
        viewModel.orgUnReadMsgCountObserver.observe(this, Observer {
            if (it != null && it.state) {
                orgMsgHome.msgCount = it.data
                adapter.notifyDataSetChanged()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        val userInfo = UserInfo.getUserInfo(requireActivity())
        // A logged-out user triggers no request, so the entry keeps its last count.
        if (userInfo.isLogin) {
            viewModel.getUnReadMsgNum(userInfo.userid)
        }
    }
}
