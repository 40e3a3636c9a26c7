/*
 * Shows a paged, pull-to-refresh list of organization messages and lets the user agree to an item.
 * Refresh sets page to 1 and load-more advances it, and both go through request(). The list
 * response comes back through orgMsgListObserver into updateData, which appends rows, replaces
 * them, or shows the empty state. Agree taps go out one at a time, guarded by
 * currentOrgMsgListItem, which the apply observer clears. Results returned from the detail screen
 * replace the matching row and mark it read.
 */
package com.torvarex.project.yunfu.fragment

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.torvarex.project.yunfu.activity.JoinOrgMsgDetailActivity
import com.torvarex.project.yunfu.adapter.OrgMsgListAdapter
import com.torvarex.project.yunfu.model.OrgMsgListItem
import com.torvarex.project.yunfu.model.OrgMsgListResult
import com.torvarex.project.yunfu.net.MemberViewModel
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.view.XSmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class YunFuOrgMsgListFragment : HqyNavFragment(), OnRefreshLoadMoreListener {

    companion object {
        /**
         * Page size sent with every list request.
         */
        const val perPage = 15

        /**
         * Stores dataType under the Intent.EXTRA_MIME_TYPES key, which initView reads back with a
         * default of 2.
         */
        fun instance(dataType: Int): Fragment {
            return YunFuOrgMsgListFragment().apply {
                arguments = Bundle().apply {
                    putInt(Intent.EXTRA_MIME_TYPES, dataType)
                }
            }
        }
    }

    val viewModel: MemberViewModel by lazy {
        ViewModelProviders.of(this).get(MemberViewModel::class.java)
    }

    override fun getLayoutResID(): Int = R.layout.yunfu_fragment_orgmsg_list

    val adapter: OrgMsgListAdapter by lazy {
        OrgMsgListAdapter(requireActivity())
    }

    var page = 1
    //消息类型，由参数传入并写入每条数据
    var dataType = 2

    /**
     * Holds the item whose agree request is in flight; while it is non-null, further agree taps
     * are dropped.
     */
    var currentOrgMsgListItem: OrgMsgListItem? = null

    override fun initView() {
        loadingView = Utility.findViewById<View>(mRootView, R.id.mLoadingView)
        initStateView()

        viewModel.orgMsgListObserver.observe(this, Observer {
            updateData(it)
        })
        // Read from the arguments before autoRefresh below starts the first request, so rows from
        // that response get this dataType.
        dataType = fragmentArguments.getInt(Intent.EXTRA_MIME_TYPES, 2)
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh)
            .setOnRefreshLoadMoreListener(this)
        // Starts a refresh through this listener, so page 1 loads without user action.
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh).autoRefresh()
        requireView().findViewById<RecyclerView>(R.id.recyclerview).apply {
            adapter = this@YunFuOrgMsgListFragment.adapter
            this@YunFuOrgMsgListFragment.adapter.apply {
                setItemClickListener(object : BaseRecyclerAdapter.ItemClickListener {
                    override fun onItemClick(
                        position: Int,
                        isCheck: Boolean,
                        adapter: BaseRecyclerAdapter<Any>?
                    ) {
                        // Casts the row to OrgMsgListItem, so every adapter entry must be of that
                        // type.
                        JoinOrgMsgDetailActivity.startActivity(
                            requireActivity(),
                            this@YunFuOrgMsgListFragment.adapter.getItem(position) as OrgMsgListItem
                        )
                    }

                })
                // The tapped view must carry its item under the R.id.recyclerItemData tag; a view
                // without that tag sends nothing. The request passes "1" with the item id.
                agreeClickListener = View.OnClickListener {
                    it?.let { v ->
                        (v.getTag(R.id.recyclerItemData) as OrgMsgListItem?)?.let { item ->
                            if (currentOrgMsgListItem != null) return@let
                            currentOrgMsgListItem = item
                            viewModel.operationOrgApply(
                                UserInfo.getUserInfo(requireContext()).userid,
                                "1",
                                item.id.toString()
                            )
                        }
                    }
                }
            }
        }

        viewModel.orgApplyObserver.observe(this, Observer {
            // Takes and clears the pending item before checking state, so a failed response also
            // unblocks agree taps.
            val pendingItem = currentOrgMsgListItem
            currentOrgMsgListItem = null
            if (it.state) {
                // Only the item whose agree request is pending is updated; further agree taps
                // are ignored until this response arrives.
                pendingItem?.userStatus = "1"
                adapter.notifyDataSetChanged()
            } else {
                ToastUtil.show(requireContext(), "操作失败")
            }
        })
    }

    /**
     * Finds each row whose id equals the result's id, replaces it with the result and clears
     * waitRead on it. It is called only with a non-null result from onActivityResult.
     */
    fun joinMsgResult(result: OrgMsgListItem?) {
        adapter.data.forEachIndexed { index, any ->
            if ((any as OrgMsgListItem).id == result?.id) {
                adapter.data[index] = result!!
                (adapter.data[index] as OrgMsgListItem).waitRead = false
            }
        }
        adapter.notifyDataSetChanged()
    }


    /**
     * Ignores the request code; it acts only on RESULT_OK with an OrgMsgListItem extra under the
     * Intent.ACTION_ATTACH_DATA key.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (resultCode == RESULT_OK) {
            if (intent?.getParcelableExtra<OrgMsgListItem>(Intent.ACTION_ATTACH_DATA) != null) {

                joinMsgResult(intent?.getParcelableExtra<OrgMsgListItem>(Intent.ACTION_ATTACH_DATA))
            }
        }

    }

    /**
     * Ends both the refresh and load-more animations whichever one started, then sets the
     * no-more-data flag from haveMore().
     */
    private fun updateData(data: OrgMsgListResult) {
        closeStateView()
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh).finishRefresh()
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh).finishLoadMore()
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh).setNoMoreData(!data.haveMore())
        // A successful response with no items on page 1 clears the old rows; the empty state shows
        // whenever the adapter then holds nothing.
        if (data.state && data.data?.meta?.isNotEmpty() == true) {
            if (page == 1) {
                //清空原来的adapter数据 再进行添加
                adapter.data.clear()
            }
            data.data.meta.forEach {
                // Tags each new row with this list's type, for example 2 when the argument is
                // missing.
                it.msgType = dataType
            }
            adapter.data.addAll(data.data.meta)
            adapter.notifyDataSetChanged()
        } else {
            // Failure on a later page rolls page back, for example 3 to 2, so the next load-more
            // asks for 3 again. A failure on page 1 keeps the existing rows.
            if (!data.state && page > 1) page--
            if (data.state && page == 1) {
                adapter.data.clear()
                adapter.notifyDataSetChanged()
            }
            if (adapter.data.size == 0) {
                showStateView("noContent", false)
            }
        }

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // page advances before the request and is rolled back on failure, so a failed
        // load-more asks for that page again on the next attempt.
        page++
        request()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        request()
    }

    /**
     * Sends the current user id, page and perPage; the response arrives through
     * orgMsgListObserver, not as a return value.
     */
    private fun request() {
        viewModel.getOrgMsgList(
            UserInfo.getUserInfo(requireActivity()).userid,
            page,
            perPage
        )
    }
}
