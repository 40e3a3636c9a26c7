/*
 * A base fragment for refreshable lists connects a pull-to-refresh layout, a RecyclerView and a
 * presenter when initView runs. Subclasses supply the presenter, adapter and layout manager.
 * initView fetches the presenter first so that the refresh, load-more and retry callbacks can
 * reach it, then attaches the adapter. Pulling down calls the presenter's refresh, pulling up
 * calls its loadMore, and tapping the loading image retries a refresh. The fragment opens in the
 * loading state and records whether navigation has it selected.
 */
package com.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.model.fragment.INaviateState
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout

abstract class BaseRefreshFragment<P : BaseRefreshContract.BaseRefreshPresenter?, D, I>(): HqyNavFragment(), BaseRefreshContract.BaseRefreshView<D>,
    INaviateState {
    protected var recyclerView: RecyclerView? = null
    protected var baseAdapter: BaseAdapter<I>? = null
    protected var smartRefreshLayout: SmartRefreshLayout? = null
    protected var mPresenter: P? = null
    protected var chosen = false

    override fun getLayoutResID(): Int {
        return R.layout.fragment_base_refresh
    }

    abstract fun getPresenter(): P

    abstract fun getAdapter() : BaseAdapter<I>?

    abstract fun getLayoutManager() : RecyclerView.LayoutManager?

    override fun initView() {
        mPresenter = getPresenter()
        loadingView = findViewById<View>(R.id.loadingLayout)
        initStateView()
        smartRefreshLayout = findViewById<SmartRefreshLayout>(R.id.ptrLayout)
        smartRefreshLayout?.setEnableRefresh(true)
        smartRefreshLayout?.setEnableLoadMore(true)
        // The listeners read mPresenter when they fire, so they use whatever presenter is held at
        // that time.
        smartRefreshLayout?.setOnRefreshListener { mPresenter?.refresh() }
        smartRefreshLayout?.setOnLoadMoreListener { mPresenter?.loadMore() }
        recyclerView = findViewById<RecyclerView>(R.id.mRecyclerView)
        baseAdapter = getAdapter()
        recyclerView?.setAdapter(baseAdapter)
        recyclerView?.setLayoutManager(getLayoutManager())
        loadingImage?.setOnClickListener(View.OnClickListener {
            // A retry is skipped while the loading state is already showing, so repeated taps do
            // not start overlapping refreshes.
            if (currentState != TYPE_LOADING) {
                showStateView(TYPE_LOADING, false)
                mPresenter?.refresh()
            }
        })
        // This only shows the loading state; initView itself does not call refresh.
        showStateView(TYPE_LOADING,false)
    }

    /**
     * chosen tracks whether this page is the selected one in navigation; set here and cleared in
     * unChosoed.
     */
    override fun choosed() {
        chosen = true
    }

    override fun unChosoed() {
        chosen = false
    }
}
