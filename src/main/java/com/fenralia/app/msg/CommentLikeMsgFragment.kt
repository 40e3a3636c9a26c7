/*
 * Wires the list base class to a CommentLikeMsgListAdapter and a linear layout manager, both built
 * from the host activity.
 */
package com.fenralia.app.msg

import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.newsmodule.fragment.nav2.BaseRecyclerListFragment
import com.scwang.smartrefresh.layout.api.RefreshLayout

class CommentLikeMsgFragment : BaseRecyclerListFragment<CommentLikeMsgListAdapter>() {
    override fun getRecyclerAdapter(): CommentLikeMsgListAdapter {
        // Stores the adapter in the inherited recyclerAdapter field as well as returning it.
        // activity!! throws if the fragment is not attached when this is called.
        recyclerAdapter = CommentLikeMsgListAdapter(activity!!)
        return recyclerAdapter
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return ViewUtils.generateRecyclerLinearLayoutManager(activity!!, true)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {

    }

    override fun onRefresh(refreshLayout: RefreshLayout) {

    }
}
