/*
 * Shows a paged, pull-to-refresh list of comments for one article, with a popup for writing new
 * comments or replies, and reports comment actions to a data-collection call. initView reads the
 * arguments, finds the views, builds the CommentAdapter and wires the popup; initOther then
 * creates the list invoker and asks for page 1. Refresh, load-more, taps on the empty or loading
 * view, a successful submit and an OnCommentUpdate event all lead to getNewsComment, which reads
 * the shared page counter. Results come back through the inner CommentListCallBack, which flattens
 * comments and their first replies into adapter.dataList and switches between the list, empty and
 * error state views.
 */
package com.fenralia.app.newsmodule.adaptor.comment.x

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torvarex.project.shanshipin.bean.OnCommentUpdate
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.fragment.BaseFragment
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.comment.CommentReplyListener
import com.fenralia.app.newsmodule.datacollect.IButtonClickComment
import com.fenralia.app.newsmodule.fragment.comment.ShareViewHolder
import com.fenralia.app.newsmodule.model.CommentListDataReciver
import com.fenralia.app.newsmodule.model.NewsCommentItem
import com.fenralia.app.newsmodule.model.ReplyCommentItem
import com.fenralia.app.newsmodule.utils.CommentListDataInvoker
import com.fenralia.app.newsmodule.utils.CommentPopFactroy
import com.fenralia.app.newsmodule.view.CommentPopupWindow
import com.fenralia.app.user.model.UserInfo
import com.fenralia.datacollect.collect.DataCollectRequestButtonClickExpansion
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class XCommentFragment : BaseFragment(), OnRefreshListener, OnLoadMoreListener,
    IButtonClickComment, CommentReplyListener, View.OnClickListener {
    private var mRefreshLayout: SmartRefreshLayout? = null
    private var mRecyclerView: RecyclerView? = null
    /**
     * Created in setRecyclerView during initView; reading it before then throws
     * UninitializedPropertyAccessException, as does reading commentPop before initView assigns it.
     */
    lateinit var adapter: CommentAdapter
    private var articleItem: ArticleItem? = null
    private var componentItem: ComponentItem? = null
    /**
     * Stays -1 unless a "componentItem" argument is present, in which case setAdapter copies its
     * widget here and into the adapter.
     */
    private var componentWidget = -1
    private var isSpider // 标识云微云社区文章
            = false
    /**
     * Defaults to 1 and is replaced by the "type" argument when one is given; the same value goes
     * to the adapter, the popup and getCommentList.
     */
    private var type = 1

    private var lemesaylinly: View? = null
    lateinit var commentPop: CommentPopupWindow
    var commentListCallBack: CommentListCallBack? = null
    private var commentListInvoker: CommentListDataInvoker? = null
    /**
     * One-based page counter shared by every request: refresh resets it to 1, load-more increments
     * it, and fault decrements it.
     */
    private var page = 1
    private var mShareViewHolder: ShareViewHolder? = null

    private var hideCommentIco = false

    override fun getLayoutResID(): Int {
        return R.layout.fragment_comment_x
    }

    private var emptyTipsText: TextView? = null

    private var commentIco: ImageView? = null
    var mEmptyContent: View? = null

    /**
     * Copies the fragment's flags into the adapter, so it must run after the adapter exists;
     * setRecyclerView calls it right after attaching the adapter, and subclasses may override it
     * to set more.
     */
    open fun setAdapter() {
        adapter.isSpider = isSpider
        adapter.type = type
        componentItem?.let {
            componentWidget = it.widget
            adapter.componentWidget = it.widget
        }
    }

    /**
     * Keys missing from the arguments leave the defaults: both booleans become false, and type
     * keeps its current value of 1.
     */
    private fun getBundleData() {
        articleItem = fragmentArguments.getParcelable<ArticleItem>("data")
        isSpider = fragmentArguments.getBoolean("isSpider", false)
        componentItem = fragmentArguments.getParcelable<ComponentItem>("componentItem")
        type = fragmentArguments.getInt("type", type)
        hideCommentIco = fragmentArguments.getBoolean("HIDE_COMMENT_ICO", false)
    }

    private fun findView() {
        mRefreshLayout = Utility.findViewById(mRootView, R.id.mRefreshLayout) as SmartRefreshLayout
        mRecyclerView = Utility.findViewById(mRootView, R.id.mRecyclerView) as RecyclerView
        emptyTipsText = Utility.findViewById(mRootView, R.id.emptyTipsText) as TextView
        mEmptyContent = Utility.findViewById(mRootView, R.id.mEmptyContent)
        lemesaylinly = Utility.findViewById(mRootView, R.id.lemesaylinly)
        commentIco = Utility.findViewById(mRootView, R.id.letmeSaybtn) as ImageView
        loadingView = Utility.findViewById(mRootView, R.id.mLoadingView)
    }

    private fun setRecyclerView() {
        mRefreshLayout?.setOnLoadMoreListener(this)
        mRefreshLayout?.setOnRefreshListener(this)
        // Blocking the list while a refresh or load is in flight stops taps on rows that are about
        // to be replaced.
        mRefreshLayout?.setDisableContentWhenRefresh(true)
        mRefreshLayout?.setDisableContentWhenLoading(true)
        mRecyclerView?.setLayoutManager(LinearLayoutManager(requireContext()))
        adapter = CommentAdapter(requireContext())
        adapter.commentReplyListener = this
        adapter.mShareUrl = articleItem?.url
        adapter.newsTitle = articleItem?.title
        // One ShareViewHolder is built over the root view and shared with the adapter.
        mShareViewHolder = ShareViewHolder(mRootView)
        adapter.mShareViewHolder = mShareViewHolder

        mRecyclerView?.setAdapter(adapter)
        setAdapter()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.letmeSaybtn -> {
                gotoCommentActivity()
            }
            R.id.mLoadingView -> {
                // Ignores repeated taps while a request is already showing the loading state, so
                // only one reload starts.
                if (TYPE_LOADING == currentState) {
                    return
                }
                showStateView(TYPE_LOADING, false)
                mRefreshLayout?.let { onRefresh(it) }
            }
            R.id.mEmptyContent -> {
                mRefreshLayout?.let { onRefresh(it) }
            }
            R.id.lemesaylinly -> {
                commentPop.isReply = false
                commentPop.show(activity?.window?.decorView)
            }
        }
    }

    override fun initView() {
        // Paired with the unregister call in onDestroy; onVideoPause is the subscriber method that
        // receives events.
        EventBus.getDefault().register(this)
        getBundleData()
        findView()
        setRecyclerView()
        this.commentIco?.visibility = if(hideCommentIco) View.GONE else View.VISIBLE
        commentIco?.setOnClickListener(this)
        loadingView?.setOnClickListener(this)
        mEmptyContent?.setOnClickListener(this)
        lemesaylinly?.setOnClickListener(this)
        commentPop = CommentPopupWindow(activity)
        commentPop.setOnCommentListener(object : CommentPopupWindow.OnCommentListener {
            override fun onComment(comment: String, replyUserName: String?, replyUserId: String?) {
                // Kotlin's toString on a null reply name or id yields the text "null", which is
                // what collectComment then receives.
                collectComment(comment, replyUserName.toString(), replyUserId.toString())
            }
        })
        commentPop.type = type
        commentPop.isSpider = isSpider
        // Null when the arguments carry no "access_token".
        commentPop.access_token = fragmentArguments.getString("access_token", null)
        commentPop.setAnonymousView()
        initStateView()
        commentPop.articleItem = articleItem

        CommentPopFactroy.articleItem = articleItem

        // After a successful submit, the popup closes and the list reloads from page 1 so the new
        // comment appears.
        commentPop.commentListener = object : CommentPopupWindow.SubmitCommentListener {
            override fun success() {
                hideInputComment()
                mRefreshLayout?.let { onRefresh(it) }
            }

            override fun failed() {}
        }
        commentPop.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                hideInputComment()
            }
        })
        setMicroLiveNeeds()
    }

    /**
     * Empty hook for subclasses, called last in initView once the popup and state views are set
     * up.
     */
    open fun setMicroLiveNeeds(){

    }

    override fun initOther() {
        commentListCallBack = CommentListCallBack()
        commentListInvoker = CommentListDataInvoker(commentListCallBack)
        // Starts from the first page each time the list is set up.
        page = 1
        emptyTipsText?.text = ""
        getNewsComment()
    }

    protected fun hideInputComment() {
        lemesaylinly?.visibility = View.VISIBLE
        commentPop.dismiss()
    }

    /**
     * Sends no request while articleItem is null; community ("spider") articles are fetched by id
     * and page only, while other articles also pass type and the current user's id.
     */
    open fun getNewsComment() {
        if (articleItem != null) {
            if (isSpider) {
                commentListInvoker?.getCommunityCommentList(articleItem?.id.toString(), page)
            } else {
                val userInfo = UserInfo.getUserInfo(context)
                commentListInvoker?.getCommentList(type, articleItem?.id.toString(), page,
                    userInfo.userid)
            }
        }
    }

    /**
     * Any OnCommentUpdate event reloads the list from page 1 on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoPause(commentUpdate: OnCommentUpdate?) {
        mRefreshLayout?.let { onRefresh(it) }
    }

    /**
     * Unregisters from EventBus, then releases the list invoker and the popup.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        if (commentListInvoker != null) commentListInvoker?.destory()
        commentPop.dismiss()
        commentPop.destory()
    }

    /**
     * Returns without reporting when the fragment is detached or the user is not logged in;
     * otherwise it gathers article and user ids and passes them on with the fixed value 1.
     */
    override fun collectComment(content: String, beReplayUserName: String, beReplayUserId: String) {
        val activity: FragmentActivity = activity?:return
        val userInfo = UserInfo.getUserInfo(activity)
        if (!userInfo.isLogin) {
            return
        }
        val activityName = activity.javaClass.name
        val catalogId = articleItem?.catalogId.toString()
        val contentId = articleItem?.id.toString()
        val userNickName = userInfo.nickname
        val replyUserNickName = beReplayUserName
        val userID = userInfo.userid
        val replyUserID = beReplayUserId

        DataCollectRequestButtonClickExpansion.operateComment(
            activityName,
            1,
            catalogId,
            contentId,
            content,
            userNickName,
            replyUserNickName,
            userID,
            replyUserID
        )
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Increments before the request; if the request fails, fault decrements it so the next
        // load-more asks for the same page again.
        page++
        emptyTipsText?.text = ""
        getNewsComment()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        Log.e("AAAAAAA", "onLoadMore")
        page = 1
        emptyTipsText?.text = ""
        getNewsComment()
    }

    override fun onCommentReply(item: NewsCommentItem) {
        commentPop.isReply = true
        commentPop.setReplyData(item)
        commentPop.show(mRootView)
    }

    override fun onCommentReply(item: ReplyCommentItem) {
        commentPop.isReply = true
        commentPop.setReplyData(item)
        commentPop.show(mRootView)
    }

    private fun gotoCommentActivity() {
        // The target activity receives the article under the "data" key, the same key this
        // fragment reads.
        var intent: Intent = Intent().apply{}
        intent.putExtra("data",articleItem)
        intent.setClass(requireContext(), XCommentActivity::class.java)
        startActivity(intent)
    }

    /**
     * Only the article and the icon flag are saved; type, isSpider and the page are not.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable("data", articleItem)
        outState.putBoolean("HIDE_COMMENT_ICO",hideCommentIco);
        super.onSaveInstanceState(outState)
    }

    /**
     * Receives each page from CommentListDataInvoker and updates the adapter, the state view and
     * the refresh layout.
     */
    inner class CommentListCallBack : DataInvokeCallBack< CommentListDataReciver> {
        // Each comment is followed by at most two of its replies and a "more replies" entry
        private fun buildListDate(commentList: List<NewsCommentItem>?): List<Any?>? {
            val objects: MutableList<Any?>
            if (commentList != null) {
                objects = ArrayList()
                for (item in commentList) {
                    objects.add(item)
                    val replays: List<ReplyCommentItem>? = item.replays
                    // Example: a comment with 5 replies adds four entries: the comment, replies 0
                    // and 1, and MoreReplyItem(5, comment). A comment with no replies adds only
                    // itself, and a null list returns null.
                    if (replays != null && replays.size > 0) {
                        val min: Int = replays.size.coerceAtMost(2)
                        for (i in 0 until min) {
                            val it: ReplyCommentItem = replays[i]
                            // Each reply shown inline is tagged with its parent comment id.
                            it.parentCid = item.commentid
                            objects.add(it)
                        }
                        // Added whenever a comment has at least one reply, even when all of them
                        // are already shown inline; it carries the full reply count.
                        objects.add(MoreReplyItem(replays.size, item))
                    }
                }
                return objects
            }
            return null
        }

        override fun success(data: CommentListDataReciver) {
            mRefreshLayout?.finishLoadMore()
            mRefreshLayout?.finishRefresh()
            // The server's more flag decides whether load-more stays available.
            mRefreshLayout?.setEnableLoadMore(data.more)
            if (data.state) {
                // The total goes to the subclass hook only when the response state is true.
                setMicroCommentNumbers(data.total)
            }

            if (data.state && data.commentList != null) {
                // Page 1 replaces the list, and later pages are appended to it.
                if (page == 1) {
                    adapter.dataList.clear()
                    val objects: List<Any?>? = buildListDate(data.commentList)
                    if (objects != null) {
                        adapter.dataList.addAll(objects.filterNotNull())
                    }
                } else {
                    val objects: List<Any?>? = buildListDate(data.commentList)
                    if (objects != null) {
                        adapter.dataList.addAll(objects.filterNotNull())
                    }
                }
                adapter.notifyDataSetChanged()
                // An empty result leaves the no-content view showing and turns load-more off.
                if (adapter.dataList.size > 0) {
                    closeStateView()
                } else {
                    emptyTipsText?.setText(R.string.empty_comment)
                    showStateView(TYPE_NO_CONTENT, false)
                    mRefreshLayout?.setEnableLoadMore(false)
                }
            } else {
                // A failed state or a null list only raises fault when nothing is on screen;
                // otherwise the existing rows stay and page keeps its value.
                if (adapter.dataList.size == 0) {
                    fault(null)
                }
            }
        }

        /**
         * Example: if loading page 3 fails, page drops to 2, so the next load-more asks for 3
         * again; a failed first-page request leaves page at 0 until the next refresh resets it.
         */
        override fun fault(data: Any?) {
            page--
            if (data == null) {
                // A null argument shows the no-content state, and any other value shows the
                // network state.
                showStateView(TYPE_NO_CONTENT, false)
            } else {
                showStateView(TYPE_NET_NOT_GIVE_FORCE, false)
            }

            emptyTipsText?.setText(R.string.empty_comment)

            mRefreshLayout?.finishLoadMore()
            mRefreshLayout?.finishRefresh()
            mRefreshLayout?.setEnableLoadMore(false)
        }
    }

    /**
     * Empty hook that subclasses override to show the comment total from a successful response.
     */
    open fun setMicroCommentNumbers(total: Int) {

    }


}
