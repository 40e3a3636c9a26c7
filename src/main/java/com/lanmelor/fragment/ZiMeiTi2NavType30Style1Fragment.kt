/*
 * Pages one catalog's dynamics into a pull-to-refresh list. A refresh resets pageIndex to 1 and a
 * load-more raises it; both send catalogID, the page, PER_PAGE and the current user to the
 * controller. The controller answers through this fragment's two listener methods. pageIndex is
 * shared by request and reply, because the reply uses its current value to decide between
 * replacing and appending rows.
 */
package com.lanmelor.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.newsmodule.fragment.nav2.BaseRecyclerListFragment
import com.fenralia.app.user.model.UserInfo
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.lanmelor.adapter.LanmeLor2Style1AttentionListAdapter
import com.lanmelor.controler.LanmeLorAttentionListController
import com.lanmelor.controler.LanmeLorDetailController
import com.lanmelor.model.attentionlist.LanmeLorAttentionListResult

/**
 * The column page of a self-media navigate (catalog_type 30, style 1), opened by name from AppModuleUtils: the
 * dynamics of the navigate (api/content/attention/list) in LanmeLor2Style1AttentionListAdapter's rows; a row opens
 * the dynamic's detail.
 */
class ZiMeiTi2NavType30Style1Fragment : BaseRecyclerListFragment<LanmeLor2Style1AttentionListAdapter>(),
    LanmeLorAttentionListController.GetLanmeLorAttentionListListener<LanmeLorAttentionListResult> {
    private val controller = LanmeLorAttentionListController(LanmeLorDetailController())

    override fun getRecyclerAdapter(): LanmeLor2Style1AttentionListAdapter {
        // activity!! throws if the fragment is not attached. The adapter receives the page's
        // catalogItem before it is handed to the base class.
        val adapter = LanmeLor2Style1AttentionListAdapter(activity!!)
        adapter.catalogItem = catalogItem
        return adapter
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return ViewUtils.generateRecyclerLinearLayoutManager(activity!!, true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        f5()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = 1
        loadData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        pageIndex++
        loadData()
    }

    private fun loadData() {
        controller.getLanmeLorAttentionList(catalogID, pageIndex, PER_PAGE, UserInfo.getUserInfo(activity), this)
    }

    override fun getLanmeLorAttentionListResult(attentionListResult: LanmeLorAttentionListResult) {
        // A reply that arrives after the fragment has lost its activity is dropped before any view
        // is touched.
        if (activity == null) return
        refreshLayout.finishRefresh()
        val list = attentionListResult.lanmeLorListItemList
        // A page with fewer rows than PER_PAGE is treated as the last one. A second page of 13
        // rows ends load-more, while a page of 20 leaves it open.
        if (list.size < PER_PAGE) refreshLayout.finishLoadMoreWithNoMoreData() else refreshLayout.finishLoadMore()
        if (pageIndex == 1) {
            recyclerAdapter.setData(list)
        } else {
            recyclerAdapter.data.addAll(list)
        }
        recyclerAdapter.notifyDataSetChanged()
        // The no-content state shows only when the whole list is empty. A later page that returns
        // nothing keeps the rows already shown.
        if (recyclerAdapter.data.isEmpty()) showStateView(TYPE_NO_CONTENT, false) else closeStateView()
    }

    override fun getLanmeLorAttentionListError(err: String?) {
        if (activity == null) return
        // Undoes the increment made by onLoadMore, so the next load-more asks for the same page
        // again. Page 1 stays at 1.
        if (pageIndex > 1) pageIndex--
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        showStateView(TYPE_NET_NOT_GIVE_FORCE, false)
    }

    override fun onDestroy() {
        controller.destory()
        super.onDestroy()
    }

    companion object {
        const val PER_PAGE = 20
    }
}
