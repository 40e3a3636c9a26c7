/*
 * Shows a paged comment list for one ArticleItem in a full-screen dialog anchored to the bottom of
 * the window. onCreate builds the loader callback and the adapter, attaches the adapter to the
 * list, then calls onRefresh to load page 1. Pull-to-refresh resets the page and load-more
 * advances it, and both go through getNewsComment. The callback replaces the rows on page 1,
 * appends them on later pages, and in fault steps page back by one.
 */
package com.torvarex.project.shanshipin.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ListAdapter

import com.torvarex.project.shanshipin.listadpter.CommentAdaptor
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.assembly.views.XRefreashListView
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.model.CommentListDataReciver
import com.fenralia.app.newsmodule.utils.CommentListDataInvoker
import com.fenralia.app.user.model.UserInfo

class CommentDialog(private val mContext: Context, private var data: ArticleItem) : Dialog(mContext, R.style.shanShiPinDialogStyle), XRefreashListView.IXListViewListener {

    var commentListInvoker: CommentListDataInvoker? = null
    var newsCommentItemAdaptor: CommentAdaptor? = null
    /**
     * Current page number. onLoadMore raises it before the request is sent, and fault lowers it
     * again, so after a failed load-more the next attempt asks for the same page.
     */
    var page = 1
    var shareUrl: String? = null
    private val type = 1
    private var componentItem: ComponentItem? = null
    /**
     * Read once in setAdapter during onCreate and again on every request, so it must be set before
     * show() for the adapter and the requests to agree.
     */
    var isSpider = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.shanshipin_dialog_comment)
        val dialogWindow = window!!
        dialogWindow.setGravity(Gravity.BOTTOM)
        val lp = dialogWindow.attributes
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT
        lp.height = LinearLayout.LayoutParams.MATCH_PARENT
        dialogWindow.attributes = lp
        setCanceledOnTouchOutside(true)
        findViewById<View>(R.id.view).setOnClickListener { dismiss() }
        //初始化评论
        commentListInvoker = CommentListDataInvoker(object : DataInvokeCallBack<CommentListDataReciver> {
            override fun success(datacallback: CommentListDataReciver) {
                var hasNextPage = false
                if (findViewById<View>(R.id.mCommentListView) is XRefreashListView) {
                    hasNextPage = datacallback.more
                    val listView = findViewById<XRefreashListView>(R.id.mCommentListView)
                    listView.stopLoadMore()
                    listView.stopRefresh()
                    listView.setPullRefreshEnable(true)
                    // Load-more stays enabled only while the response reports more pages.
                    listView.setPullLoadEnable(hasNextPage)
                }
                val openResult = datacallback.state
                if (openResult && datacallback.commentList != null && datacallback.commentList.isNotEmpty()) {
                    // Page 1 replaces the adapter's rows; any later page appends to them, or seeds
                    // them if the adapter has no list yet.
                    if (page == 1) {
                        newsCommentItemAdaptor?.setListContentData(datacallback.commentList)
                    } else {
                        if (newsCommentItemAdaptor!!.listContentData == null) {
                            newsCommentItemAdaptor!!.setListContentData(datacallback.commentList)
                        } else {
                            newsCommentItemAdaptor!!.listContentData.addAll(datacallback.commentList)
                        }
                    }
                    newsCommentItemAdaptor!!.notifyDataSetChanged()
                    // An adapter that is still empty after the update turns load-more off.
                    if (newsCommentItemAdaptor!!.count <= 0 && findViewById<View>(R.id.mCommentListView) is XRefreashListView) {
                        val listView = findViewById<XRefreashListView>(R.id.mCommentListView)
                        listView.setPullLoadEnable(false)
                    }
                } else {
                    // An empty or failed response counts as a fault only when nothing is shown
                    // yet. An empty later page after existing rows leaves page and the list
                    // controls as they are.
                    if (newsCommentItemAdaptor!!.listContentData == null || newsCommentItemAdaptor!!.listContentData.size == 0) {
                        fault(null)
                    }
                }
            }

            override fun fault(e: Any?) {
                // Undoes the increment made by onLoadMore. Example: a failed request for page 3
                // sets page back to 2.
                page--
                if (findViewById<View>(R.id.mCommentListView) is XRefreashListView) {
                    val listView = findViewById<XRefreashListView>(R.id.mCommentListView)
                    listView.stopLoadMore()
                    listView.stopRefresh()
                    listView.setPullLoadEnable(false)
                    listView.setPullRefreshEnable(true)
                }
            }
        })
        shareUrl = data.url
        setAdapter()
        // Must follow setAdapter, because setAdapter creates a new adapter that starts without the
        // share URL.
        newsCommentItemAdaptor!!.mShareUrl = shareUrl
        if (findViewById<View>(R.id.mCommentListView) is XRefreashListView) {
            val cltvComments = findViewById<XRefreashListView>(R.id.mCommentListView)
            cltvComments.setBackgroundResource(R.color.black)
            cltvComments.setPullRefreshEnable(true)
            cltvComments.setPullLoadEnable(true)
            cltvComments.setXListViewListener(this)
        }
        // The adapter has to be attached before onRefresh, because the first response is written
        // into this adapter.
        initData()
        onRefresh()
    }

    fun setAdapter() {
        newsCommentItemAdaptor = CommentAdaptor(mContext)
        newsCommentItemAdaptor!!.isSpider = isSpider
        newsCommentItemAdaptor!!.type = type
        if (componentItem != null) {
            newsCommentItemAdaptor!!.show_type = componentItem!!.type
            newsCommentItemAdaptor!!.detailComponentType = componentItem!!.getWidget()
        }
    }

    private fun initData() {
        // Calls setAdapter by reflection, looking the method up with a ListAdapter parameter type.
        Utility.invokeMethod(findViewById<XRefreashListView>(R.id.mCommentListView), "setAdapter", arrayOf(newsCommentItemAdaptor) as Array<Any?>, arrayOf<Class<*>>(ListAdapter::class.java))
    }

    override fun onLoadMore() {
        page++
        if (findViewById<View>(R.id.mCommentListView) is XRefreashListView) {
            val cltvComments = findViewById<XRefreashListView>(R.id.mCommentListView)
            // Refresh is off while a page loads and is turned back on in both success and fault.
            cltvComments.setPullRefreshEnable(false)
        }
        getNewsComment()
    }

    override fun onRefresh() {
        page = 1
        if (findViewById<View>(R.id.mCommentListView) is XRefreashListView) {
            val cltvComments = findViewById<XRefreashListView>(R.id.mCommentListView)
            // Load-more is off during a refresh; success turns it back on only if more pages
            // exist.
            cltvComments.setPullLoadEnable(false)
        }
        getNewsComment()
    }

    private fun getNewsComment() {
        if (findViewById<View>(R.id.mCommentListView) is XRefreashListView) {
            val listView = findViewById<XRefreashListView>(R.id.mCommentListView)
            listView.setRefreshTime(null)
        }
        // Community comments take only the article id and the page. Regular comments also send
        // type 1 and the stored user's id.
        if (isSpider) {
            commentListInvoker!!.getCommunityCommentList(data.id.toString(), page)
        } else {
            val userInfo = UserInfo.getUserInfo(context)
            commentListInvoker!!.getCommentList(type, data.id.toString(), page, userInfo.userid)
        }

    }

}
