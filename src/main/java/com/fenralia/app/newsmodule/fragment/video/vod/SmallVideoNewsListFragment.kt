/*
 * Shows a catalog's articles in a two-column video grid with pull-to-refresh and paging, and opens
 * TikTokActivity at the tapped item. initArgs must run before the first refresh, because it builds
 * dataCallback and then the NewsListDataInvoker that takes it; load dereferences that invoker with
 * !!. refresh and loadMore set pageIndex and call load, which requests that page. The inner
 * callback then either replaces the adapter data on page 1 or appends to it and notifies only the
 * inserted range. On failure it rolls pageIndex back and shows a state view.
 */
package com.fenralia.app.newsmodule.fragment.video.vod

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torvarex.project.shanshipin.activity.TikTokActivity
import com.torvarex.project.shanshipin.listadpter.SpaceItem
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.ArticleListData
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.model.utils.LogUtil
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.model.view.floatwin.FloatButtonGroup
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter
import com.fenralia.app.newsmodule.adaptor.video.vod.SmallVideoListAdapter
import com.fenralia.app.newsmodule.fragment.nav2.BaseRecyclerListFragment
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.NewsListDataInvoker
import com.scwang.smartrefresh.layout.api.RefreshLayout

class SmallVideoNewsListFragment : BaseRecyclerListFragment<SmallVideoListAdapter>(), BaseRecyclerAdapter.ItemClickListener{
    // 登录
    val LOGIN = 1

    val REFRESH = 2

    /**
     * Decides what a tap on loadingImage does: LOGIN starts the login flow, and anything else
     * retries the request.
     */
    var Mode = REFRESH

    override fun getRecyclerAdapter(): SmallVideoListAdapter {
        val adapter = SmallVideoListAdapter(requireActivity())
        adapter.setItemClickListener(this)
        return adapter
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        // A vertical grid with two items per row.
        val gridLayoutManager = GridLayoutManager(activity, 2)
        gridLayoutManager.orientation = GridLayoutManager.VERTICAL
        return gridLayoutManager
    }

    override fun initView() {
        super.initView()

        recyclerView.addItemDecoration(SpaceItem(activity!!.resources.getDimensionPixelSize(R.dimen.dimen2)))
        recyclerView.setHasFixedSize(true)
        // A null animator means item changes and insertions are applied without animation.
        recyclerView.setItemAnimator(null)
        // Horizontal padding equals the SpaceItem spacing, so the outer columns keep the same gap
        // as the inner ones.
        recyclerView.setPadding(resources.getDimension(R.dimen.dimen2).toInt(), 0, resources.getDimension(R.dimen.dimen2).toInt(), 0)
        loadingImage.setOnClickListener {
            if (Mode == LOGIN) {
                LoginUtils.invokeLogin(activity)
            } else {
                showStateView(TYPE_LOADING,false)
                refresh()
            }
        }
        // The first request is made as soon as the view is set up.
        refresh()
    }

    override fun initArgs() {
        super.initArgs()
        initCallBackInstance()
        initDataInvoker()
    }


    // 下拉刷新
    protected fun refresh() {
        pageIndex = 1
        load()
    }

    // 上拉加载
    protected fun loadMore() {
        // Incremented before the request; fault decrements it again, so a failed page is requested
        // again on the next load-more.
        pageIndex++
        load()
    }

    // 加载列表、
    private fun load() {
        // Resets the mode on every request, so a later tap on loadingImage retries the request.
        Mode = REFRESH
        dataInvoker!!.getArticleListById(catalogID, pageIndex, perPageSize)
    }


    // 初始化列表数据加载器
    protected fun initDataInvoker() {
        // The invoker takes whatever dataCallback holds at this moment, so initCallBackInstance
        // has to run first.
        dataInvoker = NewsListDataInvoker(dataCallback)
    }

    var dataInvoker: NewsListDataInvoker? = null

    /**
     * 获取后台返回数据类型、不同的
     */
    protected fun getDataInvokeCallBackClass(): Class<out BaseDataInvokeCallBack<out BaseMessageReciver>> {
        return BaseNewsDataInvokeCallBack::class.java
    }

    var dataCallback: BaseDataInvokeCallBack<out BaseMessageReciver>? = null
    private fun initCallBackInstance() {
        // If construction throws, the stack trace is printed and dataCallback stays null.
        try {
            dataCallback = BaseNewsDataInvokeCallBack();
        } catch (e: Exception) {
            e.printStackTrace();
        }
    }

    override fun onItemClick(index: Int, isFromAdaptor: Boolean, adapter: BaseRecyclerAdapter<*>) {
        // Passes the adapter's full list and the tapped index, so the player opens on that item
        // and can reach the others.
        TikTokActivity.startActivity(
            context!!,
            recyclerAdapter.data as ArrayList<ArticleItem>,
            index,
            catalogItem.catid,
            0,
            0
        )
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        loadMore()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        refresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The invoker is released when the fragment is destroyed.
        dataInvoker?.destory();
    }

    abstract inner class BaseDataInvokeCallBack<T> : DataInvokeCallBack<T> {
        /**
         * Stops both refresh indicators. It rolls back a load-more page (pageIndex 3 becomes 2,
         * while 1 stays 1) and shows the no-network view when the list is empty. Otherwise it
         * closes the state view and then shows a toast.
         */
        override fun fault(`object`: Any) {
            refreshLayout.finishRefresh(false)
            refreshLayout.finishLoadMore()
            if (pageIndex > 1) pageIndex--

            if (recyclerAdapter != null && (recyclerAdapter.getData() == null || recyclerAdapter.getData().size == 0)) {
                showStateView(TYPE_NET_NOT_GIVE_FORCE, false);
            } else if (recyclerAdapter != null && (recyclerAdapter.data == null
                            || recyclerAdapter.data.size == 0) ) {

                showStateView(TYPE_NO_CONTENT, false);
            } else {
                closeStateView();
            }
            ViewUtils.showToast(activity, "获取数据失败");
        }
    }


    inner class BaseNewsDataInvokeCallBack : BaseDataInvokeCallBack<ArticleListData>() {
        override fun success(result: ArticleListData?) {
            // The refresh indicator is stopped only for a first-page response; a null result ends
            // handling right after this.
            if (pageIndex == 1) {
                refreshLayout.finishRefresh()
            }
            result ?: return

            // The more flag decides whether further load-more gestures are still offered.
            if (!result.more) {
                refreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                refreshLayout.finishLoadMore()
            }

            val jsonDataObject = result.orginData.optJSONObject("data")
            // 第一页时处理悬浮按钮
            if (pageIndex == 1) {
                if (FloatButtonGroup.haveFloatField(jsonDataObject)) {
                    initFloatWin(jsonDataObject)
                } else {
                    hideFloatWin()
                }
            }

            result.articleList?.let {
                closeStateView()
                // Page 1 replaces the current list, and later pages append to it.
                if (pageIndex == 1) {
                    recyclerAdapter.data.clear();
                }

                // This count is taken before the new items are added, so it is the start of the
                // inserted range.
                val currnentPosTion = recyclerAdapter.itemCount;
                recyclerAdapter.data.addAll(result.articleList)

                LogUtil.i("result.componentItems " + result.componentItems.size);
                // A full reload follows the clear on page 1; otherwise, with 20 items present and
                // 10 added, positions 20 to 29 are reported as inserted.
                if (pageIndex == 1) {
                    recyclerView.notifyDataSetChanged()
                } else {
                    recyclerView.notifyItemRangeInserted(currnentPosTion, result.articleList.size)
                }
            }
        }
    }
}
