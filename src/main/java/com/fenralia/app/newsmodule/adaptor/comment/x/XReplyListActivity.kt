/*
 * Shows one comment followed by its paged replies, and lets the user post replies through a popup.
 * onCreate reads the comment and flags from the intent, builds the popup and an adapter seeded
 * with the parent comment, then creates a data invoker whose inner callback feeds each result page
 * into the adapter. getNetInfo picks the community or the regular reply request by isSpider, using
 * the shared page counter: refresh resets it, load-more increments it and a fault rolls it back.
 * EventBus events reload the list or close the screen, with registration in onCreate and removal
 * in onDestroy.
 */
package com.fenralia.app.newsmodule.adaptor.comment.x

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.torvarex.project.shanshipin.bean.OnCommentRemove
import com.torvarex.project.shanshipin.bean.OnCommentUpdate
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.comment.CommentReplyListener
import com.fenralia.app.newsmodule.fragment.comment.ShareViewHolder
import com.fenralia.app.newsmodule.model.NewsCommentItem
import com.fenralia.app.newsmodule.model.ReplyCommentItem
import com.fenralia.app.newsmodule.model.ReplyListHelper
import com.fenralia.app.newsmodule.utils.CommentPopFactroy
import com.fenralia.app.newsmodule.utils.ReplyCommentListDataInvoker
import com.fenralia.app.newsmodule.view.CommentPopupWindow
import com.fenralia.app.user.model.UserInfo
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.aappfactory_activity_reply_x.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class XReplyListActivity : BaseBackActivity(), OnLoadMoreListener,
    OnRefreshListener, CommentReplyListener,
    CommentPopupWindow.SubmitCommentListener {


    /**
     * Called by the popup after a reply is submitted: the input bar comes back and the list
     * reloads from page 1, so the new reply shows up.
     */
    override fun success() {
        hideInputComment()
        onRefresh(mRefreshLayout)
    }

    private lateinit var mCommentItem: NewsCommentItem

    private fun hideInputComment() {
        lemesaylinly?.visibility = View.VISIBLE
        commentPop.dismiss()
    }

    /**
     * Page of replies last requested, starting at 1; the callback treats page 1 as a reset of the
     * whole list.
     */
    private var page = 1
    private var isSpider = false
    private var type = 0
    private lateinit var invoker: ReplyCommentListDataInvoker
    private var lemesaylinly: View? = null
    private var letmeSaybtn: View? = null
    private lateinit var commentPop: CommentPopupWindow
    private lateinit var adapter: CommentAdapter
    override fun getLayoutResID(): Int {
        return R.layout.aappfactory_activity_reply_x
    }

    /**
     * commentPop is lateinit and assigned in onCreate, so this relies on onCreate having run.
     */
    override fun finish() {
        commentPop.destory()
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        val bundle = intent
        // The !! throws if the intent lacks NEWS_COMMENT_ITEM, so every caller must supply it.
        mCommentItem = bundle.getParcelableExtra<NewsCommentItem>("NEWS_COMMENT_ITEM")!!


        isSpider = bundle.getBooleanExtra("isSpider", false)
        // Falls back to 1 when the extra is absent, even though the field itself starts at 0.
        type = bundle.getIntExtra("type", 1)

        commentPop = CommentPopupWindow(this)
        commentPop.commentListener = this
        commentPop.articleItem = mCommentItem
        commentPop.type = type
        setTitle(R.string.comment_detail)
        initView()
        // The invoker must exist before getNetInfo runs, since getNetInfo calls it directly.
        val callback: ReplyCommentDataCallBack = ReplyCommentDataCallBack()
        invoker = ReplyCommentListDataInvoker(callback)

        getNetInfo()
    }

    private fun initView() {
        mRecyclerView.layoutManager = LinearLayoutManager(this@XReplyListActivity)
        adapter = CommentAdapter(this)
        adapter.isReplyDetail = true
        adapter.commentReplyListener = this
        adapter.mShareUrl = intent.getStringExtra("shareUrl")
        adapter.newsTitle = intent.getStringExtra("newsTitle")
        adapter.microLive = intent.getBooleanExtra("microLive", false)
        adapter.isSpider = isSpider
        adapter.mShareViewHolder = ShareViewHolder(Utility.findViewById(mRootView, R.id.commentShareLayer))
        // The parent comment is kept at index 0 so the replies render below it.
        adapter.dataList.clear()
        adapter.dataList.add(mCommentItem)
        mRecyclerView.adapter = adapter

        mRefreshLayout.setOnLoadMoreListener(this)
        mRefreshLayout.setOnRefreshListener(this)
        mRefreshLayout.setDisableContentWhenRefresh(true)
        mRefreshLayout.setDisableContentWhenLoading(true)
        lemesaylinly = Utility.findViewById(mRootView, R.id.lemesaylinly)
        letmeSaybtn = Utility.findViewById(mRootView, R.id.letmeSaybtn)
        letmeSaybtn?.visibility = View.GONE
        // Replaces the articleItem set in onCreate with the one held by CommentPopFactroy.
        commentPop.articleItem = CommentPopFactroy.articleItem
        // Hides the bar and opens the popup in reply mode aimed at the parent comment; the dismiss
        // listener shows the bar again.
        lemesaylinly?.setOnClickListener { //使用评论弹窗
            lemesaylinly?.visibility = View.GONE
            commentPop.isReply = true
            commentPop.setReplyData(mCommentItem)
            commentPop.show(mRootView)
        }
        commentPop.setOnDismissListener { lemesaylinly?.visibility = View.VISIBLE }
    }

    private fun getNetInfo(){
        // The community request takes only the comment id and page, while the regular one also
        // needs the user id and type.
        if(isSpider)
            invoker.getCommunityReplyCommentList(mCommentItem.commentid.toString(), page)
        else{
            val userInfo = UserInfo.getUserInfo(this)
            val userid = userInfo.userid
            invoker.getReplyCommentList(userid,type, mCommentItem.commentid.toString(), page)
        }
    }
    /**
     * Any OnCommentUpdate reloads from page 1; the event's contents are not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoPause(commentUpdate: OnCommentUpdate?) {
        onRefresh(mRefreshLayout)
    }
    /**
     * Any OnCommentRemove closes this screen, whichever comment it concerns.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRemoveComment(commentRemove: OnCommentRemove?){
        finish()
    }
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is raised before the request; if it fails, fault lowers it again, e.g. 2
        // becomes 3 and then returns to 2.
        page++
        getNetInfo()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        getNetInfo()
    }
    /**
     * A failed submit leaves the popup and the input bar as they are.
     */
    override fun failed(){}


    /**
     * Replying to a top-level comment item; the overload below does the same for a reply item.
     */
    override fun onCommentReply(item: NewsCommentItem) {
        lemesaylinly?.visibility = View.GONE
        commentPop.isReply = true
        commentPop.setReplyData(item)
        commentPop.show(mRootView)
    }

    override fun onCommentReply(item: ReplyCommentItem) {
        lemesaylinly?.visibility = View.GONE
        commentPop.isReply = true
        commentPop.setReplyData(item)
        commentPop.show(mRootView)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate so the activity stops receiving events.
        EventBus.getDefault().unregister(this)
    }

    inner class ReplyCommentDataCallBack : DataInvokeCallBack<ReplyListHelper> {
        override fun success(result: ReplyListHelper) {
            mRefreshLayout.finishLoadMore()
            mRefreshLayout.finishRefresh()

            // Load-more stays on only while pages remain, e.g. page 2 of 3 keeps it on and page 3
            // of 3 turns it off.
            mRefreshLayout.setEnableLoadMore(result.page < result.pages)

            // On page 1 the list is rebuilt with the parent first, so a refresh does not duplicate
            // replies.
            if (page == 1) {
                adapter.dataList.clear()
                adapter.dataList.add(mCommentItem)
            }
            adapter.dataList.addAll(result.replyCommentItemList)
            adapter.notifyDataSetChanged()
        }

        override fun fault(data: Any) {
            // Undoes the increment from onLoadMore and turns load-more off until a later success
            // turns it on again.
            page -= 1
            mRefreshLayout.finishLoadMore()
            mRefreshLayout.finishRefresh()

            mRefreshLayout.setEnableLoadMore(false)
        }


    }


}
