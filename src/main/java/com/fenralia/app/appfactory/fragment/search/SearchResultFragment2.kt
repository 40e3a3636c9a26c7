/*
 * Shows paged search results for a keyword and lets the user follow or unfollow the author of a
 * result. initView builds the two invokers, asks for author-service authorization when the user is
 * logged in, sets up the list and the load-more control, then requests page 1 for the keyword
 * given to getInstance. SearchDataInvoker answers through onSuccess or onError, which replace the
 * list on page 1 and append to it on later pages. Follow taps store the tapped row in
 * attentionPos, and the SpiderAttentionInvoker callback reads it to flip the follow state of every
 * row by that author.
 */
package com.fenralia.app.appfactory.fragment.search

import android.content.Intent
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.fenralia.app.SdkRun
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.adaptor.SearchResultAdapter2
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.model.fragment.BaseFragment
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.model.SearchMsgReciver
import com.fenralia.app.newsmodule.model.SearchSpiderArticleResult
import com.fenralia.app.newsmodule.model.SpiderArticleItem
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.newsmodule.utils.SearchDataInvoker
import com.fenralia.app.newsmodule.utils.SpiderAttentionInvoker
import com.fenralia.app.newsmodule.utils.SpiderFactoryReceiver
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.ModuleReferenceConfig
import com.fenralia.app.user.model.UserInfo
import com.solmelio.module_uar.bean.param.PageInfoBean
import com.solmelio.module_uar.http.UarStatisticsUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.lanmelor.details.MediaAuthorDetailActivity

/**
 * Search responses arrive through SearchSpiderCallback (onSuccess and onError), while the
 * DataInvokeCallBack methods success and fault have empty bodies here.
 */
class SearchResultFragment2 : BaseFragment(), DataInvokeCallBack<SearchMsgReciver>, SearchDataInvoker.SearchSpiderCallback {

    private lateinit var searchResultAdapter: SearchResultAdapter2

    private lateinit var recyclerView: RecyclerView

    /**
     * While this is null, getData sends no request. It is set by getInstance before the view
     * exists, or later by updateKeyword.
     */
    private var keyWord: String? = null

    private lateinit var invoker: SpiderAttentionInvoker

    /**
     * Page numbers start at 1. Load-more raises this before it sends a request, onError lowers it
     * again, and a value of 1 makes onSuccess replace the list instead of appending.
     */
    private var pageIndex = 1

    private val perPage = 10

    private lateinit var searchDataInvoker: SearchDataInvoker

    /**
     * A value of -1 means no follow request is waiting. A follow tap sets it, and the attention
     * callback reads it and then resets it to -1.
     */
    private var attentionPos = -1

    override fun getLayoutResID(): Int {
        return R.layout.fragment_search_result
    }

    override fun initView() {
        loadingView = findViewById(R.id.mLoadingView)
        recyclerView = findViewById(R.id.recyclerView) as RecyclerView
        // Search requests carry the user's mobile number, and their results come back to this
        // fragment.
        searchDataInvoker = SearchDataInvoker(this, UserInfo.getUserInfo(context).mobile)
        // The loading view shown when the follow button is tapped is closed on both outcomes. A
        // false state shows the server message and leaves the list unchanged.
        invoker = SpiderAttentionInvoker(object : DataInvokeCallBack<SpiderFactoryReceiver> {
            override fun success(data: SpiderFactoryReceiver) {
                closeStateView()
                if (data.state) {
                    if (attentionPos == -1) return
                    changeAttentionStatus()
                    attentionPos = -1
                } else {
                    ToastUtil.show(activity, "" + data.message )
                }
            }

            override fun fault(data: Any) {
                closeStateView()
            }
        })
        // Order matters: getAccessToken needs invoker to exist, and getData writes to
        // searchResultAdapter, which initRecycler creates.
        getAccessToken()
        initRecycler()
        initRefresh()
        getData(keyWord)
    }

    /**
     * This toggles the state instead of setting it, so the list matches the server only because
     * the callback calls it once per successful request. For example, if rows 0 and 3 belong to
     * author 7 and the user follows from row 3, both rows flip to followed. Rows without
     * spiderInfo are skipped.
     */
    private fun changeAttentionStatus() {
        val item = searchResultAdapter.data[attentionPos] as SpiderArticleItem
        for (i in 0 until searchResultAdapter.data.size) {
            val obj = searchResultAdapter.data[i]

            if (obj.spiderInfo != null) {
                if (obj.spiderInfo.userId == item.spiderInfo!!.userId) {
                    obj.spiderInfo.attention = !obj.spiderInfo.attention
                }
            }
        }
        searchResultAdapter.notifyDataSetChanged()
    }

    /**
     * The page number and page size come from the fields. The author-service user id is sent only
     * for a logged-in user and is null otherwise.
     */
    private fun getData(keyWord: String?) {
        val userInfo = UserInfo.getUserInfo(activity)
        if (keyWord != null) {
            // The adapter's keyWord is kept in step with the query that was last sent.
            searchResultAdapter.keyWord = keyWord
            if (userInfo.isLogin) {
                searchDataInvoker.searchArticleListNew(
                    keyWord,
                    userInfo.spider_userid,
                    pageIndex,
                    perPage,
                    this
                )
            } else {
                searchDataInvoker.searchArticleListNew(keyWord, null, pageIndex, perPage, this)
            }
        }
    }

    private fun initRefresh() {
        // Pull-to-refresh is switched off, so only load-more is active.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object: OnRefreshListener{
            override fun onRefresh(it: RefreshLayout) {
                pageIndex = 1
                getData(keyWord)
            }
        })
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(object: OnLoadMoreListener{
            override fun onLoadMore(it: RefreshLayout) {
                // The page is raised before the request, and onError steps it back if the request
                // fails.
                pageIndex++
                getData(keyWord)
            }
        })
    }

    /**
     * Resetting to page 1 makes the next onSuccess replace the old results instead of appending to
     * them.
     */
    fun updateKeyword(keyWord: String?) {
        this.keyWord = keyWord
        pageIndex = 1
        getData(keyWord)
    }

    private fun initRecycler() {
        recyclerView.layoutManager = LinearLayoutManager(activity)
        searchResultAdapter = SearchResultAdapter2(R.layout.adaptor_search_result2)
        searchResultAdapter.openLoadAnimation(1)
        searchResultAdapter.bindToRecyclerView(recyclerView)
        // A view inflated from empty_new is set as the adapter's empty view. Its image is loaded
        // from the server config's noContent value, and the bundled no_content drawable is also
        // passed to GlideUtils.
        val view = LayoutInflater.from(activity).inflate(R.layout.empty_new, null)
        val imageView = view.findViewById<ImageView>(R.id.imageView)
        val appServerConfigInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(activity)
        GlideUtils.loadUrl(
            appServerConfigInfo.noContent,
            imageView,
            null,
            resources.getDrawable(R.drawable.no_content)
        )
        searchResultAdapter.setEmptyView(view)
        searchResultAdapter.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                val item = adapter.data[position] as SpiderArticleItem
                val articleItem = ArticleItem()
                articleItem.type = item.type
                articleItem.title = item.title
                articleItem.url = item.url
                articleItem.logo = item.logo
                articleItem.id = item.id
                val appServerConfigInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(activity)
                articleItem.isBigImageStyle = appServerConfigInfo.content_list_images == "4"
                NewsItemClickUtils.OpenItemNewsHandle(
                    context,
                    item.type,
                    articleItem as Parcelable,
                    CatalogItem()
                )

                // Browse statistics are only reported for this tenant
                if ("sydst" == resources.getString(R.string.tenantid)) {
                    val bean = PageInfoBean()
                    var arid = ""
                    if (TextUtils.isEmpty("")) {
                        arid = "" + item.catalogId
                    }
                    // An empty channel id is sent as "0".
                    if (TextUtils.isEmpty(arid)) {
                        arid = "0"
                    }
                    bean.channelId = arid
                    bean.contentId = "" + articleItem.id
                    bean.contentType = articleItem.type
                    bean.pubTime = item.publishdate_format
                    bean.title = articleItem.title
                    bean.url = articleItem.url
                    // The browse report is handed to SdkRun.addTask instead of being sent inside
                    // the click handler.
                    SdkRun.addTask(Runnable {
                        UarStatisticsUtils.statisticsBrowseOpen(bean, null)
                    })
                }
            }

        // Child clicks open the author page or start a follow or unfollow, and both need the row
        // to have spiderInfo.
        searchResultAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val userInfo = UserInfo.getUserInfo(context!!)
                val item = adapter.data[position] as SpiderArticleItem
                when (view.id) {
                    R.id.author_layout -> {
                        if (item.spiderInfo != null) {
                            val intent = Intent(activity, MediaAuthorDetailActivity::class.java)
                            intent.putExtra("author_id", item.spiderInfo!!.userId)
                            activity?.startActivity(intent)
                        }
                    }
                    R.id.btn_focus -> {
                        // A logged-out user is sent to login with request code 123.
                        // onActivityResult then runs getAccessToken again for the account that may
                        // now be logged in.
                        if (!userInfo.isLogin) {
                            ToastUtil.show(activity, R.string.please_login)
                            val intent = Intent()
                            if (activity != null) {
                                intent.setClassName(activity!!, ModuleReferenceConfig.LoginActivity)
                                startActivityForResult(intent, 123)
                            }
                        } else {
                            // The row is stored before the request so the asynchronous callback
                            // can find the author whose state it has to flip.
                            attentionPos = position
                            if (item.spiderInfo != null) {
                                showStateView(TYPE_LOADING, false)
                                // The row's current attention flag decides the call: a followed
                                // author gets unAttention, any other gets attention.
                                if (item.spiderInfo!!.attention) {
                                    invoker.unAttention(
                                        userInfo.cmsAccessToken,
                                        item.spiderInfo!!.userId
                                    )
                                } else {
                                    invoker.attention(
                                        userInfo.cmsAccessToken,
                                        item.spiderInfo!!.userId
                                    )
                                }
                            }
                        }
                    }
                }
            }

        })
    }

    /**
     * Any result, whatever the request code, runs getAccessToken again, and that only calls
     * spiderAuth if the user is logged in by then.
     */
    override  fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        getAccessToken()
    }

    private fun getAccessToken() {
        if (UserInfo.isLogin(activity)) {
            val userInfo = UserInfo.getUserInfo(activity)
            invoker.spiderAuth(userInfo.token, userInfo.userid)
        }
    }

    /**
     * Both indicators are stopped first, whatever the result. A null result leaves the list
     * untouched, and a null meta list throws.
     */
    override fun onSuccess(data: SearchSpiderArticleResult?) {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        if (data != null) {
            if (pageIndex == 1) {
                searchResultAdapter.data.clear()
                searchResultAdapter.data.addAll(data.data.meta!!)
            } else {
                searchResultAdapter.data.addAll(data.data.meta!!)
            }
            // haveMore decides whether load-more stays available or is marked as having no more
            // data.
            if (data.haveMore()) requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore() else requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
            searchResultAdapter.notifyDataSetChanged()
        }
    }

    override fun fault(data: Any?) {

    }

    override fun success(data: SearchMsgReciver?) {

    }

    override fun onError() {
        // On failure the indicators are stopped and a load-more page number is stepped back. The
        // list is left as it was.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        if (pageIndex > 1) pageIndex--

    }

    companion object {

        /**
         * The keyword is stored before the view is created, so initView's getData call fetches its
         * first page.
         */
        fun getInstance(keyWord: String): SearchResultFragment2 {
            val fragment = SearchResultFragment2()
            fragment.keyWord = keyWord
            return fragment
        }
    }

}
