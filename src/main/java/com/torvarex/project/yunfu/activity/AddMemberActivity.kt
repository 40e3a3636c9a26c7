/*
 * Lets the user search and page through a member list, pick members after a server check, and add
 * the picks to an organization. Pull-to-refresh and load-more both call requestData, and replies
 * come back through onChanged, which uses page to decide whether to replace or append rows.
 * Tapping an unselected row sets lock and currentId and calls userCanJoinOrg; the
 * canJoinOrgObserver reply adds currentId to the adapter's choosedMember, then clears both. The
 * title bar's text button joins choosedMember with commas and calls addMembersIntoOrg; on success
 * the activity finishes with RESULT_OK.
 */
package com.torvarex.project.yunfu.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.torvarex.project.yunfu.adapter.AddMemberListAdapter
import com.torvarex.project.yunfu.model.QueryMemberListResult
import com.torvarex.project.yunfu.net.MemberViewModel
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.yunfu_activity_addmember.*

class AddMemberActivity : YunfuBaseBackActivity(), OnRefreshLoadMoreListener,
    Observer<QueryMemberListResult> {
    companion object {
        @JvmField
        var REQUSETCODE = 100
    }

    /**适配器**/
    val memberListAdapter by lazy { AddMemberListAdapter(this) }
    val memberViewModel by lazy {
        ViewModelProviders.of(this).get(MemberViewModel::class.java)
    }
    // Read in onCreate from the Intent.ACTION_ATTACH_DATA extra and sent with both the join check
    // and the final add request.
    var orgId = ""
    // Id of the row waiting for a userCanJoinOrg reply; empty means no check is pending.
    var currentId = ""

    //Data
    var page = 1
    var perPage = 20
    var keyWord = ""

    override fun getLayoutResID(): Int {
        return R.layout.yunfu_activity_addmember
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        orgId = intent.getStringExtra(Intent.ACTION_ATTACH_DATA)
        loadingView = Utility.findViewById(mRootView, R.id.mLoadingView)
        initStateView()
        // Tapping the state view restarts loading unless a load is already showing.
        loadingView?.setOnClickListener {
            if ("loading" != currentState) {
                showStateView("loading", false)
                refresh.autoRefresh()
            }
        }
        recyclerview.itemAnimator = null
        recyclerview.adapter = memberListAdapter
        refresh.setOnRefreshLoadMoreListener(this)
        refresh.autoRefresh()
        memberViewModel.memberListObserver.observeSticky(this, this)
        searchText.setOnEditorActionListener { v, actionId, event ->
            if ((actionId == EditorInfo.IME_ACTION_SEARCH) || (event != null) && (event!!.keyCode == KeyEvent.KEYCODE_ENTER)) {
                if (!TextUtils.isEmpty(searchText.text.toString())) {
                    keyWord = searchText.text.toString()
                    page = 1
                    // Stops any running refresh or load-more indicator before requesting page 1
                    // for the new keyword.
                    refresh.finishRefresh()
                    refresh.finishLoadMore()
                    requestData()
                    hideKeyBroad()
                    return@setOnEditorActionListener true
                }
            }
            return@setOnEditorActionListener false
        }
        setTitle(R.string.yunfu_addmember)
        setMoreText(R.string.sure)
        // A selected row is deselected at once with no server call; an unselected row is only
        // added after the join check succeeds, and taps are ignored while lock is set.
        memberListAdapter.setItemClickListener { position, childView, adapter ->
            if (!lock) {
                val itemId = memberListAdapter.getItem(position).id
                if (memberListAdapter.choosedMember.contains(itemId)) {
                    memberListAdapter.choosedMember.remove(itemId)
                    memberListAdapter.notifyItemChanged(position)
                } else {
                    lock = true
                    currentId = itemId
                    memberViewModel.userCanJoinOrg(itemId, orgId)
                }
            }
        }
        // Sticky observation may replay the last reply on registration; if nothing is pending,
        // currentId is empty and the reply is ignored.
        memberViewModel.canJoinOrgObserver.observeSticky(this, Observer {
            if (currentId.isEmpty()) return@Observer
            lock = false
            if (it.state) {
                memberListAdapter.choosedMember.add(currentId)
                memberListAdapter.notifyDataSetChanged()
            } else {
                ToastUtil.show(this, R.string.yunfu_cannot_joinorg)
            }
            currentId = ""
        })
        memberViewModel.addMembersObserver.observe(this, Observer {
            // Cleared on every reply, so the button works again after a failure.
            isAdding=false
            if (it.state) {
                ToastUtil.show(this, R.string.yunfu_add_member_success)
                setResult(Activity.RESULT_OK)
                finish()
            } else {
                ToastUtil.show(this, R.string.yunfu_add_member_fault)
            }
        })
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // After page 1 has loaded, load-more asks for page 2 with the same page size of 20.
        page++
        requestData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        requestData()
    }

    private fun requestData() {
        // Re-reads the search box every time, so refresh and load-more keep the query currently
        // typed.
        keyWord = searchText.text.toString()
        memberViewModel.queryMemberList(page, perPage, keyWord)
    }

    //隐藏更多按钮，显示文字按钮
    override fun renderTitleBarIconColor() {
        super.renderTitleBarIconColor()
        mTitlebar_MoreContainer.visibility = View.GONE
        mMoreText.visibility = View.VISIBLE
    }

    //请求数据回调
    override fun onChanged(it: QueryMemberListResult?) {
        // Both indicators are stopped because either one may have started this request.
        refresh.finishRefresh()
        refresh.finishLoadMore()
        closeStateView()
        if (it != null) {
            if (it?.data?.meta != null && !it.data.meta.isEmpty()) {
                // Only page 1 replaces the list; later pages append. An empty page 1 clears the
                // old rows.
                if (page == 1) {
                    memberListAdapter.data.clear()
                }
                memberListAdapter.data.addAll(it.data.meta)
                memberListAdapter.notifyDataSetChanged()
            } else if (page == 1) {
                memberListAdapter.data.clear()
                memberListAdapter.notifyDataSetChanged()
            }
        }
        // A null reply, or one where haveMore is false, turns off further load-more.
        refresh.setNoMoreData(!(it?.haveMore() ?: false))
        // If no rows are left, a null reply shows the "network" state and a non-null reply shows
        // "noContent".
        if (memberListAdapter.data.size == 0) {
            if (it == null) {
                showStateView("network", false);
            } else {
                showStateView("noContent", false);
            }
        }
    }
    // Set while a join check is pending; cleared by the canJoinOrgObserver reply.
    var lock = false
    // Set while an add request is in flight; cleared by the addMembersObserver reply.
    var isAdding=false
    //点击"确定"按钮
    override fun moreClicked() {
        super.moreClicked()
        // Prevents a second submission while an add request is still outstanding.
        if (isAdding){
            return
        }
        if (!memberListAdapter.choosedMember.isEmpty()) {
            isAdding=true
            val members = StringBuffer()
            // The last id is added without a trailing comma, so the set {a, b, c} becomes "a,b,c";
            // nothing is sent when the set is empty.
            memberListAdapter.choosedMember.forEachIndexed { index, it ->
                if (index == memberListAdapter.choosedMember.size - 1) {
                    members.append(it)
                } else {
                    members.append("$it,")
                }
            }
            memberViewModel.addMembersIntoOrg(members.toString(), orgId)
        }
    }

}
