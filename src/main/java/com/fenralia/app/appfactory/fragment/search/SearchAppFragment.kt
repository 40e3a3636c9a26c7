/*
 * Shows the apps found for a search keyword in a paged list that loads more as the user scrolls.
 * getInstance or updateKeyword sets the keyword. getData sends it with pageIndex and perPage to a
 * SearchDataInvoker, which answers through resultData or one of the fault methods. resultData
 * replaces the list on the first page, appends on later pages, then switches between the list and
 * an empty state. pageIndex is shared by these paths, so each caller sets it before getData runs.
 */
package com.fenralia.app.appfactory.fragment.search

import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.appfactory.R
import com.fenralia.app.asr.SearchAppAdapter
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.fragment.BaseFragment
import com.fenralia.app.newsmodule.model.SearchAppResult
import com.fenralia.app.newsmodule.model.SearchMsgReciver
import com.fenralia.app.newsmodule.utils.SearchDataInvoker
import com.fenralia.app.user.model.UserInfo
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class SearchAppFragment : BaseFragment(), DataInvokeCallBack<SearchMsgReciver>, SearchDataInvoker.SearchCallBack {
    private var keyWord: String? = null
    private var pageIndex = 1
    private val perPage = 10
    private lateinit var searchDataInvoker: SearchDataInvoker
    private lateinit var recyclerView: RecyclerView
    private lateinit var searchAppAdapter: SearchAppAdapter

    companion object {
        fun getInstance(keyWord: String?): SearchAppFragment {
            val fragment = SearchAppFragment()
            fragment.keyWord = keyWord
            return fragment
        }
    }

    override fun initView() {
        searchDataInvoker = SearchDataInvoker(this, UserInfo.getUserInfo(context).mobile)
        loadingView = findViewById<View>(R.id.mLoadingView)
        recyclerView = findViewById<View>(R.id.recyclerView) as RecyclerView

        initRecycler()
        initRefresh()

        // The first request is sent last because resultData and the fault path both read
        // searchAppAdapter, which only exists after initRecycler.
        getData(keyWord)
    }

    override fun getLayoutResID(): Int {
        return R.layout.fragment_search_result
    }

    fun updateKeyword(keyWord: String?) {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        this.keyWord = keyWord
        // Resetting to the first page makes the next reply replace the list instead of appending
        // to it.
        pageIndex = 1
        getData(keyWord)
    }

    private fun initRefresh() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
        // The refresh listener resets to the first page, and load-more advances pageIndex before
        // the request; a failed request steps it back so the same page is requested again.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener { pageIndex = 1; getData(keyWord) }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener { pageIndex++; getData(keyWord) }
    }

    private fun getData(keyWord: String?) {
        // A null keyword sends nothing, so the list and any state view stay as they are.
        if (keyWord != null) {
            searchDataInvoker.searchNewsAndApp(keyWord, pageIndex, perPage, false, true, this)
        }
    }

    private fun initRecycler() {
        recyclerView.layoutManager = LinearLayoutManager(activity)
        // The adapter is created here, but it is only attached to the RecyclerView when the first
        // page arrives in resultData.
        searchAppAdapter = SearchAppAdapter(activity!!.applicationContext, R.layout.voice_search_appitem)

    }

    override fun success(data: SearchMsgReciver?) {
    }


    override fun resultData(news: SearchMsgReciver?, app: SearchAppResult?) {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        if (app != null) {
            // pageIndex 1 means a fresh search, so the list is replaced. After two load-mores
            // pageIndex is 3, and the new items are appended.
            if (pageIndex == 1) {
                searchAppAdapter.setData(app.data.meta)
                recyclerView.adapter = searchAppAdapter
            } else {
                searchAppAdapter.data.addAll(app.data.meta)
            }
            // haveMore decides whether the footer stays open for another load or shows the
            // no-more-data state.
            if (app.haveMore()) {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
            }
            searchAppAdapter.notifyDataSetChanged()
        }
        // This check also runs when app is null, so a null result with no earlier items still
        // shows the no-content state.
        if (searchAppAdapter.data == null || searchAppAdapter.data.size == 0) {
            if (contentLayout != null) {
                contentLayout.setBackgroundColor(Color.parseColor("#ffffff"))
            }
            showStateView(TYPE_NO_CONTENT, false)
        } else {
            closeStateView()
        }
    }

    override fun fault(data: Any?) {
        onSearchFault()
    }

    override fun fault() {
        onSearchFault()
    }

    private fun onSearchFault() {
        // A late failure may come after the view is gone; then there is nothing to update.
        val refreshLayout = view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout) ?: return
        refreshLayout.finishRefresh(false)
        // Only a load-more advances pageIndex, so only then is it stepped back; a failed first
        // page stays at 1.
        if (pageIndex > 1) {
            pageIndex--
            refreshLayout.finishLoadMore(false)
        }
        if (searchAppAdapter.data == null || searchAppAdapter.data.size == 0) {
            showStateView(TYPE_NET_NOT_GIVE_FORCE, false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // searchDataInvoker is lateinit, so this call relies on initView having run before the
        // fragment is destroyed.
        searchDataInvoker.destory()
    }
}
