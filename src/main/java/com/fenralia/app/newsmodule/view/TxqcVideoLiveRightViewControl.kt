/*
 * Drives a two-pane panel: a channel list on the left and, for the selected channel, a news-list
 * fragment swapped into the content area, with one shared loading view. The first call to
 * showVideoVodProgram observes the view model's catalog feed and requests it; the first catalog is
 * then selected and its fragment added. Tapping another channel resets the child list, shows
 * loading and rebuilds the fragment. Channel touches stay blocked through catalogTouchFlag until a
 * load reports back via onChanged, success or fault, while pageIndex tracks paging of the child
 * list.
 */
package com.fenralia.app.newsmodule.view

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.model.news.ArticleListData
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.databinding.TxqcVideoliveRightviewLayoutBinding
import com.fenralia.app.newsmodule.fragment.BaseNewsListFragment
import com.fenralia.app.newsmodule.fragment.navlive.TxqcLiveNavVM
import com.fenralia.app.newsmodule.model.NavigateListReciver
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.reslib.databinding.LibRequestLoadingLayoutBinding
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class TxqcVideoLiveRightViewControl(
    private var lifeOwner: LifecycleOwner,
    private var binding: TxqcVideoliveRightviewLayoutBinding,
    private var txqcLiveNavVm: TxqcLiveNavVM,
    var catalogId: String?
) : OnRefreshLoadMoreListener,
    Observer<ArticleListData>, LiveNavCall {

    var catalogAdapter: TxqcVideoVodChannelItemAdapter
    var catalogChildAdapter: TxqcVideoVodCatalogChildAdapter
    /**
     * Catalog id of the selected channel, passed to the fragment, to opened items and to every
     * page request.
     */
    var childId: String = ""
    var loadingView: LibRequestLoadingLayoutBinding? = null

    /**
     * Makes showVideoVodProgram register the catalog observer and send the catalog request only
     * once.
     */
    var catalogInvokeFlag = false

    var contentListFragment: BaseNewsListFragment? = null
    private var pageIndex = 1
    /**
     * While true, the channel list intercepts and swallows every touch, so channels can't be
     * switched mid-load; it starts true and is cleared only by a load result.
     */
    var catalogTouchFlag = true

    init {
        loadingView = DataBindingUtil.bind(binding.root.findViewById(R.id.rightLoading))
        catalogAdapter = TxqcVideoVodChannelItemAdapter(binding.root.context)
        catalogChildAdapter = TxqcVideoVodCatalogChildAdapter(binding.root.context)

        binding.channelList.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            override fun onInterceptTouchEvent(
                rv: RecyclerView,
                e: MotionEvent
            ): Boolean {
                // Returning true sends the gesture to the empty onTouchEvent below, so item views
                // never receive the tap.
                return catalogTouchFlag
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
            }

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
            }
        })
        binding.channelList.apply {
            adapter = catalogAdapter
            setBackgroundColor(0xffeeeeee.toInt())

        }

        // Tapping the channel that is already selected does nothing; otherwise selection, child
        // list and loading state are reset before the fragment is rebuilt.
        catalogAdapter.setItemClickListener { position, isLongClick, baseRecyclerAdapter ->
            if (position != catalogAdapter.currentIndex) {
                catalogTouchFlag = true
                catalogAdapter.currentIndex = position
                childId = catalogAdapter.data[position].catid
                catalogAdapter.notifyDataSetChanged()
                catalogChildAdapter.data.clear()
                catalogChildAdapter.notifyDataSetChanged()
                loadingView?.showLoading()
                showContentListView(position)
            }
        }

        catalogChildAdapter.setItemClickListener { position, isLongClick, baseRecyclerAdapter ->
            val item = catalogChildAdapter.data[position]
            val catalogItem = CatalogItem()
            catalogItem.catid = childId.toString()
            // The opened item gets a catalog built from nothing but the selected channel id.
            NewsItemClickUtils.OpenItemNewsHandle(
                binding.root.context, item.type, item, catalogItem
            )
        }

        // Child article pages from the view model arrive in onChanged for as long as lifeOwner is
        // active.
        txqcLiveNavVm.channelChildListObs.observe(lifeOwner, this)
        pageIndex = 1
        catalogTouchFlag = true
    }


    private fun showContentListView(pos: Int) {
        // Only a Fragment owner has a child manager to swap through; any other owner leaves the
        // content area untouched.
        val manager = if (lifeOwner is Fragment) {
            (lifeOwner as Fragment).childFragmentManager
        } else {
            null
        }

        if (manager == null) {
            return
        }

        // 删除
        if (contentListFragment != null) {
            try {
                // The old fragment is removed synchronously before the new one is added, so only
                // one list occupies contentListView.
                manager.beginTransaction()
                    .remove(contentListFragment!!)
                    .commitNowAllowingStateLoss()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        // Each selection gets a fresh fragment whose arguments carry the channel id and its
        // catalog item, and which reports load results back through success and fault.
        contentListFragment = BaseNewsListFragment()
        val catalogItem = catalogAdapter.data[pos]
        val bundle = bundleOf(
            "id" to childId,
            "catalog" to catalogItem,
        )
        contentListFragment!!.arguments = bundle
        contentListFragment?.setLiveCall(this@TxqcVideoLiveRightViewControl)

        // 添加
        try {
            manager.beginTransaction()
                .add(
                    R.id.contentListView,
                    contentListFragment!!
                ).commitNowAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Example: from page 1 this requests page 2; if the response is null or has no article
        // list, onChanged steps the index back to 1 so the next load retries page 2.
        pageIndex++
        txqcLiveNavVm.getNavContentList(childId.toString(), pageIndex, 3)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Restarting at page 1 makes onChanged replace the child list instead of appending to it.
        pageIndex = 1
        txqcLiveNavVm.getNavContentList(childId.toString(), pageIndex, 3)
    }

    fun showVideoVodProgram() {
        binding.root.visibility = View.VISIBLE
        if (!catalogInvokeFlag) {
            catalogInvokeFlag = true
            // Each emission appends its catalogs to the adapter instead of replacing them.
            txqcLiveNavVm.channelCatalogItemObs.observe(lifeOwner, object : Observer<NavigateListReciver> {
                override fun onChanged(t: NavigateListReciver?) {
                    if (t?.catalogs.isNullOrEmpty()) {
                        loadingView?.showNoContent()
                    } else {
                        catalogAdapter.data.addAll(t?.catalogs!!)
                        catalogAdapter.notifyDataSetChanged()
                        // The first channel is selected by default, matching the adapter's initial
                        // currentIndex of 0.
                        childId = catalogAdapter.data[0].catid
                        showContentListView(0)
                        offLoadingViewLeftMargin()
                    }
                }
            })
            txqcLiveNavVm.getChannelCatalogItem(catalogId.toString())
        } else {
            // Later calls request nothing again; an empty channel list just shows the no-content
            // state.
            if (catalogAdapter.itemCount == 0) {
                loadingView?.showNoContent()
            }
        }
    }

    // 将 LoadingView 的左间距设为频道列表的宽度
    private fun offLoadingViewLeftMargin() {
        loadingView?.root?.apply {
            val mp = layoutParams as ViewGroup.MarginLayoutParams?
            mp?.apply {
                // Shifts the loading view right by the channel list's width so it covers only the
                // content area.
                leftMargin = binding.channelList.measuredWidth
                requestLayout()
            }
        }
    }

    fun hideView() {
        binding.root.visibility = View.GONE
    }

    override fun onChanged(t: ArticleListData?) {
        // Any response, even a failed one, unblocks the channel list.
        catalogTouchFlag = false
        loadingView?.closeLoading()
        if (t == null) {
            // A null response undoes the increment from onLoadMore, and the network error shows
            // only when nothing is listed.
            if (pageIndex > 1) pageIndex--
            if (catalogChildAdapter.itemCount == 0) {
                loadingView?.showNetError()
            }
            return
        }

        if (t.articleList != null) {
            // Page 1 replaces the list; later pages append.
            if (pageIndex == 1) {
                catalogChildAdapter.getData().clear()
            }
            catalogChildAdapter.getData().addAll(t.articleList)
            catalogChildAdapter.notifyDataSetChanged()
        } else if (pageIndex > 1) {
            pageIndex--
        }

        // Checked after every non-null response, so a first page without articles shows the
        // no-content state.
        if (catalogChildAdapter.itemCount == 0) {
            loadingView?.showNoContent()
        }
    }

    /**
     * Callbacks from the content fragment only end the loading state and re-enable channel
     * touches.
     */
    override fun success(data: ArticleListData) {
        catalogTouchFlag = false
        loadingView?.closeLoading()
    }

    override fun fault() {
        catalogTouchFlag = false
        loadingView?.closeLoading()
    }
}
