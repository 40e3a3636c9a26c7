/*
 * Shows one page of a paged answer viewer: a question header, the current answer's author and
 * action bars, and a list with up to three rows (the answer's HTML, a praise/comment row, and a
 * preview of the next answer). setQuestionInfo fills the header from the question, and setData
 * copies the answers into originalDataList, where entry 0 is the shown answer and entry 1 is the
 * preview. Pulling down or up on the refresh layout does not reload anything. Instead it slides
 * the whole view off by its own height with a Scroller that computeScroll applies, tells
 * pagerListener to move to the previous or next page, then hides the view. Follow, praise and
 * comment-count actions go through AnswerDataInvoker with simpleDialog shown while they run, and
 * the follow, praise and answer actions first pass through the login check.
 */
package com.torvarex.answer.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Parcelable
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Scroller
import android.widget.TextView
import android.widget.Toast

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torvarex.answer.activity.AnswerListActivity
import com.torvarex.answer.activity.RichEditorActivity
import com.torvarex.answer.api.AnswerDataInvoker
import com.torvarex.answer.entity.AnswerDetailEntity
import com.torvarex.answer.entity.AnswerDetailEntityResult
import com.torvarex.answer.entity.PraiseResult
import com.torvarex.answer.entity.QuestionDetailEntity
import com.torvarex.answer.utils.OnPagerListener
import com.torvarex.answer.utils.PreViewAttentionListener
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX
import com.google.android.answer.R
import com.google.android.material.appbar.AppBarLayout
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.adaptor.comment.x.XCommentActivity
import com.fenralia.app.reslib.util.ModuleReferenceConfig
import com.fenralia.app.reslib.view.SimpleDialog
import com.fenralia.app.user.model.UserInfo
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import de.hdodenhof.circleimageview.CircleImageView

class AnswerItemView : RelativeLayout,OnRefreshLoadMoreListener,View.OnClickListener{
    /**
     * Set by setQuestionInfo. It is the target of the question follow call, is sent as
     * interaction_id to the editor, and is used by getCommentCount.
     */
    var questionId: Int = 0
    private var simpleDialog: SimpleDialog? = null
    /**
     * Replaced on every setData. The scroll listener reads its data size, and doPraise and
     * getCommentCount call notifyItemChanged(1), which is the COMMENT row.
     */
    var adapter:AnswerAdapter? = null
    /**
     * Page index from setData. 0 means the first page: the header keeps headerHeight, scrolling
     * drives showTitle, and pulling down is turned off.
     */
    var position:Int = 0
    var pagerListener:OnPagerListener? = null
    /**
     * Length in milliseconds of the page-off slide. It must finish before the 500 ms reset posted
     * in setScrollStatus.
     */
    private var scrollDuration: Int = 400
    /**
     * Only computes offsets. computeScroll moves the view to pullScroller.currY on each frame.
     */
    private var pullScroller: Scroller = Scroller(context)
    /**
     * Answers as passed to setData. Entry 0 feeds the author bar, the buttons and the CONTENT and
     * COMMENT rows, and entry 1 feeds the NEXT_PRE row. Code that reads [0] needs setData to have
     * filled the list first.
     */
    internal var originalDataList: MutableList<AnswerDetailEntity> = ArrayList()
    /**
     * Row types for the adapter, rebuilt by setData in the order CONTENT, COMMENT, NEXT_PRE.
     */
    private val refreshItemDataList: MutableList<AnswerItemType> = ArrayList()
    /**
     * Measured header height, captured when setData runs for page 0. While it is 0, page 0 keeps
     * the header height from the layout.
     */
    var headerHeight = 0
    var questionTitle: String? = null
    var questionDetail: QuestionDetailEntity.ResultBean.DataBean? = null
    private val invoker = AnswerDataInvoker()

    constructor(context: Context) : this(context,null) {
    }

    constructor(context: Context, set : AttributeSet?) : this(context,set,0)

    /**
     * The one-argument and two-argument constructors both end here, so the dialog, layout and
     * listeners are set up once per instance.
     */
    constructor(context: Context, set : AttributeSet?, att:Int  ) : super(context,set,att){
        simpleDialog = SimpleDialog(context)

        // Inflating with this as the root attaches the layout's children to this view, so the
        // later findViewById calls on this view find them.
        LayoutInflater.from(context).inflate(R.layout.answer_itemview, this)

        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)

        // Pull gestures from the refresh layout arrive in onRefresh and onLoadMore, where they
        // become page moves.
        findViewById<AnswerRefreshLayout>(R.id.refresh).setOnRefreshLoadMoreListener(this)

        // Only these six header and bar views reach onClick. Buttons inside list rows get their
        // own listeners in AnswerAdapter.
        findViewById<TextView>(R.id.notice).setOnClickListener(this)
        findViewById<TextView>(R.id.answer).setOnClickListener(this)
        findViewById<TextView>(R.id.focusTv).setOnClickListener(this)
        findViewById<TextView>(R.id.attention).setOnClickListener(this)
        findViewById<TextView>(R.id.doPraise).setOnClickListener(this)
        findViewById<TextView>(R.id.comment).setOnClickListener(this)
        findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(object :RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // On the first page, the pager title shows once the top row has scrolled above the
                // list's top edge. For example, a first child top of -12 gives showTitle(true),
                // and an empty list counts as 0, which gives false.
                if (position == 0){
                    var topDistance: Int = -1
                    if (recyclerView.childCount != 0) {
                        val childView = recyclerView.getChildAt(0)
                        topDistance = childView.top
                    }else{
                        topDistance = 0
                    }
                    pagerListener?.showTitle(topDistance < 0)
                }
                // Stays -1 when the manager is not a LinearLayoutManager. Since -1 < 2, the bar
                // then stays visible.
                var lastItem = -1
                val layoutManager = recyclerView.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    lastItem = layoutManager.findLastVisibleItemPosition()
                }
                adapter?.run {
                    // The bottom bar hides once the preview of the next answer comes into view
                    if (data.size == 3) {
                        // With three rows, index 2 is the NEXT_PRE preview. Lists of any other
                        // size leave the bar as it is.
                        if (lastItem == 2) {
                            findViewById<LinearLayout>(R.id.bottomView).visibility = View.GONE
                        } else if (lastItem < 2){
                            findViewById<LinearLayout>(R.id.bottomView).visibility = View.VISIBLE
                        }
                    }
                }
            }
        })
    }

    /**
     * The load-more state is ended at once so the footer does not linger. No data is fetched; the
     * gesture only pages forward.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        refreshLayout.finishLoadMore()
        nextPageScroll()
    }

    /**
     * Same as onLoadMore, but pages back.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        refreshLayout.finishRefresh()
        prevPageScroll()
    }

    override fun onClick(v: View?) {
        // The clicked view is compared by identity with a fresh lookup of each button.
        if (v == findViewById<TextView>(R.id.doPraise)){
            doPraise()
        }else if(v == findViewById<TextView>(R.id.attention)){
            // Follows the author of the current answer (relaId of entry 0). The view's own label
            // is updated by attentionUser.
            attentionUser(context,originalDataList[0].relaId,findViewById<TextView>(R.id.attention)!!)
        }else if(v == findViewById<TextView>(R.id.focusTv)){
            val userInfo = checkAndGotoLogin()
            userInfo?.run {
                if (simpleDialog?.isShowing == false) {
                    simpleDialog?.show()
                }
                // The question id, the user id and 2 are passed to the follow call as they stand.
                // One call is used for both follow and unfollow.
                invoker.addConcern(
                    questionId,
                    userid,
                    2,
                    object : AnswerDataInvoker.ConcernCallBack {
                        override fun onConcernSucess() {
                            if (simpleDialog?.isShowing == true) {
                                simpleDialog?.dismiss()
                            }
                            // The current label decides which way the toggle went, because the
                            // callback reports only success. The label is the only record of the
                            // question's follow state here.
                            if (findViewById<TextView>(R.id.focusTv)?.text == "已关注") {
                                findViewById<TextView>(R.id.focusTv)?.text = "关注问题"
                                Toast.makeText(context, "取消关注", Toast.LENGTH_SHORT).show()
                            } else {
                                if (simpleDialog?.isShowing == true) {
                                    simpleDialog?.dismiss()
                                }
                                findViewById<TextView>(R.id.focusTv)?.text = "已关注"
                                Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show()
                            }
                        }

                        override fun onConcernFailed() {
                            if (simpleDialog?.isShowing == true) {
                                simpleDialog?.dismiss()
                            }
                        }
                    })
            }
        }else if(v == findViewById<TextView>(R.id.answer)){
            val userInfo = checkAndGotoLogin()
            userInfo?.run {
                // Requires login. Opens the rich editor with the question's id and title.
                val intent = Intent(context, RichEditorActivity::class.java)
                intent.putExtra("interaction_id",questionId)
                intent.putExtra("questionTitle",questionTitle)
                context.startActivity(intent)
            }
        }else if(v == findViewById<TextView>(R.id.comment)){
            // Opens the comment screen with an ArticleItem that carries only the answer id, type 7
            // and request code 10012. The context must be an Activity, or the cast throws
            // ClassCastException.
            val intent = Intent()
            val articleItem = ArticleItem()
            articleItem.id = originalDataList[0].id.toLong()
            intent.putExtra("data", articleItem as Parcelable)
            intent.putExtra("type", 7)
            intent.setClass(context,XCommentActivity::class.java)
            (context as Activity).startActivityForResult(intent,10012)
        }else if(v == findViewById<TextView>(R.id.notice)){
            // Does nothing until setQuestionInfo has stored questionDetail. Otherwise it opens the
            // full answer list with the question's text and formatted counts.
            questionDetail?.run {
                val intent = Intent(context,AnswerListActivity::class.java)
                intent.putExtra("interaction_id",id)
                intent.putExtra("title",title)
                intent.putExtra("content",textContent)
                intent.putExtra("praiseCount",praiseCount_format)
                intent.putExtra("commentCount",commentCount_format)
                intent.putExtra("hitCount",hitCount_format)
                context.startActivity(intent)
            }

        }
    }

    /**
     * Returns the user only when logged in. Otherwise it shows a toast, starts the login screen
     * for result (request 123) and returns null, so callers' run blocks are skipped. The context
     * must be an Activity.
     */
    private fun checkAndGotoLogin(): UserInfo? {
        var userInfo =  UserInfo.getUserInfo(context)
        if (!userInfo.isLogin){
            Toast.makeText(context,"请先登录",Toast.LENGTH_SHORT).show()
            val intent = Intent()
            intent.setClassName(context, ModuleReferenceConfig.LoginActivity)
            (context as Activity).startActivityForResult(intent, 123)
        }else{
            return userInfo
        }
        return null
    }

    /**
     * Stores the question for the header and for the notice and answer buttons. It also sets the
     * follow label from isConcern, and that label is what later follow toggles read.
     */
    fun setQuestionInfo(data: QuestionDetailEntity.ResultBean.DataBean){
        questionDetail = data
        questionId = data.id
        questionTitle = data.title
        if (findViewById<TextView>(R.id.title) != null) {
            findViewById<TextView>(R.id.title).text = data.title
        }
        if (data.isConcern){
            if (findViewById<TextView>(R.id.focusTv) != null) {
                findViewById<TextView>(R.id.focusTv).text = "已关注"
            }
        }else{
            if (findViewById<TextView>(R.id.focusTv) != null) {
                findViewById<TextView>(R.id.focusTv).text = "关注问题"
            }
        }
        if (findViewById<TextView>(R.id.notice) !=null) {
            // The notice text is the fixed prefix and suffix around the formatted reply count.
            findViewById<TextView>(R.id.notice).text =
                "查看全部" + data.replayNumber_format + "个回答 >"
        }
    }

    /**
     * Lays out one page. It resets the bottom bar, which the scroll listener may have hidden,
     * sizes the header, and then builds rows from the list. Index 0 fills the author bar and
     * buttons and adds CONTENT and COMMENT, index 1 adds NEXT_PRE, and later entries add no rows.
     * For example, 3 answers give rows [CONTENT, COMMENT, NEXT_PRE], which is the size 3 the
     * scroll listener checks. A null list clears the rows but keeps originalDataList and the old
     * adapter.
     */
    fun setData(position: Int, entityList : ArrayList<AnswerDetailEntity>?){
        findViewById<LinearLayout>(R.id.bottomView).visibility = View.VISIBLE
        this.position = position
        refreshItemDataList.clear()
        if (position == 0){
           if (headerHeight != 0)
               findViewById<LinearLayout>(R.id.headerView)?.layoutParams?.height = headerHeight
        }else{
            // Pages after the first collapse the header to 1 px.
            findViewById<LinearLayout>(R.id.headerView)?.layoutParams?.height = 1
        }
        // Later pages always show the pager title. The first page starts without it, and scrolling
        // can turn it on.
        pagerListener?.showTitle(position != 0)
        entityList?.run {
                originalDataList.clear()
                originalDataList.addAll(this)
                forEachIndexed { index, answerDetailEntity ->
                    if (index == 0){
                        if (answerDetailEntity.isConcern){
                            if (findViewById<TextView>(R.id.attention) != null) {
                                findViewById<TextView>(R.id.attention).text = "取消关注"
                            }
                        }else{
                            if (findViewById<TextView>(R.id.attention) != null) {
                                findViewById<TextView>(R.id.attention).text = "关注"
                            }
                        }

                        findViewById<TextView>(R.id.userName).text = answerDetailEntity.nickName
                            GlideUtils.loadUrl(answerDetailEntity.avatar, findViewById<CircleImageView>(R.id.userIco));

                        var data = AnswerItemType(AnswerItemType.CONTENT)

                        // The praised state shows the agreed drawable with the count. Otherwise
                        // the button is a bare icon. doPraise toggles between these same two
                        // states.
                        if (answerDetailEntity.isPraise){
                            findViewById<TextView>(R.id.doPraise)?.background = ContextCompat.getDrawable(context,R.drawable.agreed_shpe)
                            findViewById<TextView>(R.id.doPraise)?.text = "赞同 "+answerDetailEntity.praiseCount_format
                        }else{
                            findViewById<TextView>(R.id.doPraise)?.text = ""
                            findViewById<TextView>(R.id.doPraise)?.background = ContextCompat.getDrawable(context,R.drawable.answer_agree_ico)
                            findViewById<TextView>(R.id.doPraise)?.isEnabled = true
                        }

                        findViewById<TextView>(R.id.comment)?.text = "评论 "+answerDetailEntity.commentCount_format
                        refreshItemDataList.add(data)
                        var commentItem = AnswerItemType(AnswerItemType.COMMENT)
                        refreshItemDataList.add(commentItem)
                    }else if(index == 1){
                        var data = AnswerItemType(AnswerItemType.NEXT_PRE)
                        refreshItemDataList.add(data)
                    }
                    adapter = AnswerAdapter(context)
                    adapter?.attentionListener = object : PreViewAttentionListener{
                        override fun onPreAttention(userId: Int, view: TextView) {
                            attentionUser(context,userId,view)
                        }

                    }
                    adapter?.data = refreshItemDataList
                    findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
                }
            // With one answer there is no preview row, and pulling up is turned off.
            if (size == 1){
                findViewById<AnswerRefreshLayout>(R.id.refresh).setEnableLoadMore(false)
            }
            // The first page cannot be pulled down. headerHeight takes the header's last measured
            // height, which is 0 if it has not been measured yet.
            if (position == 0){
                findViewById<AnswerRefreshLayout>(R.id.refresh).setEnableRefresh(false)
                headerHeight = findViewById<LinearLayout>(R.id.headerView)!!.measuredHeight
            }
        }
    }


    /**
     * Puts the AppBarLayout behaviour's offset back to 0 (expanded), so the hidden page starts
     * from its top when it is shown again.
     */
    private fun coordinatorTop(){
        val behavior =
            (findViewById<AppBarLayout>(R.id.mAppBarLayout).layoutParams as CoordinatorLayout.LayoutParams).behavior
        if (behavior is AppBarLayout.Behavior) {
            val topAndBottomOffset = behavior.topAndBottomOffset
            if (topAndBottomOffset != 0){
                behavior.topAndBottomOffset = 0
            }
        }
    }

    private fun nextPageScroll(){
        setScrollStatus()
    }

    private fun prevPageScroll(){
        setScrollStatus(false)
    }

    /**
     * Runs one page move. Both pulls are disabled and the indicators hidden during the slide, then
     * the Scroller moves by the view height: positive for next, negative for previous. For
     * example, a measuredHeight of 1800 takes scrollY from 0 to 1800 over 400 ms. At 500 ms the
     * view snaps back to 0, restores the indicators, resets the app bar and sets itself GONE. At
     * 1000 ms both pulls are enabled again.
     */
    private fun setScrollStatus(isNext:Boolean = true){
        findViewById<AnswerRefreshLayout>(R.id.refresh).setEnableRefresh(false)
        findViewById<AnswerRefreshLayout>(R.id.refresh).setEnableLoadMore(false)
        findViewById<AnswerRefreshLayout>(R.id.refresh).refreshHeader?.view?.visibility = INVISIBLE
        findViewById<AnswerRefreshLayout>(R.id.refresh).refreshFooter?.view?.visibility = View.INVISIBLE
        if (isNext){
            pullScroller!!.startScroll(0, 0, 0, this@AnswerItemView.measuredHeight, scrollDuration);
            pagerListener?.onNextPage()
        }else{
            pullScroller!!.startScroll(0, 0, 0, -this@AnswerItemView.measuredHeight, scrollDuration);
            pagerListener?.onLastPage()
        }
        // Posting on the RecyclerView runs these steps on the UI thread after the slide has had
        // time to finish.
        findViewById<RecyclerView>(R.id.recyclerView).postDelayed(object : Runnable {
            override fun run() {
                // A 1 ms scroll to 0 lets the next computeScroll put the content back at its rest
                // position before the view is hidden.
                pullScroller!!.startScroll(0, 0, 0, 0, 1);
                findViewById<AnswerRefreshLayout>(R.id.refresh).refreshHeader?.view?.visibility = VISIBLE
                findViewById<AnswerRefreshLayout>(R.id.refresh).refreshFooter?.view?.visibility = View.VISIBLE
                coordinatorTop()
                this@AnswerItemView.visibility = View.GONE
            }
        }, 500)
        findViewById<RecyclerView>(R.id.recyclerView).postDelayed(object : Runnable {
            override fun run() {
                findViewById<AnswerRefreshLayout>(R.id.refresh).setEnableRefresh(true)
                findViewById<AnswerRefreshLayout>(R.id.refresh).setEnableLoadMore(true)
            }
        }, 1000)
    }

    /**
     * Called on each draw. While the Scroller is active it applies currY. postInvalidate schedules
     * another frame so the animation keeps advancing.
     */
    override fun computeScroll() {
        super.computeScroll()
        if (pullScroller!!.computeScrollOffset()) {
            scrollTo(0, pullScroller!!.currY)
        }
        postInvalidate()
    }

    /**
     * Row holder for the answer's HTML. JavaScript, DOM storage and geolocation are enabled, and
     * the wide viewport with overview mode and setInitialScale(25) controls how the page is
     * scaled.
     */
    class WebViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        var mWebView: WebView = itemView.findViewById(R.id.webview);
        var webViewContainer: FrameLayout =  itemView.findViewById(R.id.webViewContainer);
        init {
            mWebView.settings.loadWithOverviewMode = true;
            mWebView.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING;
            mWebView.settings.javaScriptEnabled = true;
            mWebView.settings.setGeolocationEnabled(true);
            mWebView.settings.domStorageEnabled = true;
            mWebView.setInitialScale(25);
            mWebView.settings.useWideViewPort = true
        }
    }


    /**
     * Shared by the bottom-bar follow button and the preview row's follow button. textView is the
     * label that gets updated. As with the question follow, the current label decides the
     * direction. Either the followed label or the cancel label switches to the unfollowed blue
     * style, and any other label switches to the followed grey style.
     */
    private fun attentionUser(context: Context, userId:Int, textView:TextView){
        val userInfo = checkAndGotoLogin()
        userInfo?.run {
            if (simpleDialog?.isShowing == false) {
                simpleDialog?.show()
            }
            invoker.addConcern(userId, userid,2,object :AnswerDataInvoker.ConcernCallBack{
                override fun onConcernSucess() {
                    if (simpleDialog?.isShowing == true) {
                        simpleDialog?.dismiss()
                    }
                    if (textView.text == "已关注" || textView.text == "取消关注"){
                        textView.text = "关注"
                        textView.setTextColor(Color.parseColor("#ff1196db"))
                        textView.background = ContextCompat.getDrawable(context,R.drawable.answer_follow_shape)
                        Toast.makeText(context,"取消关注",Toast.LENGTH_SHORT).show()
                    }else{
                        if (simpleDialog?.isShowing == true) {
                            simpleDialog?.dismiss()
                        }
                        textView.text = "已关注"
                        textView.setTextColor(Color.parseColor("#FF999999"))
                        textView.background = ContextCompat.getDrawable(context,R.drawable.cancel_answer_follow_shape)
                        Toast.makeText(context,"关注成功",Toast.LENGTH_SHORT).show()
                    }
                }

                // A failed request only hides the dialog and shows a toast. The label is left as
                // it was.
                override fun onConcernFailed() {
                    if (simpleDialog?.isShowing == true) {
                        simpleDialog?.dismiss()
                    }
                    Toast.makeText(context,"操作失败",Toast.LENGTH_SHORT).show()
                }
            })
        }
    }

    /**
     * Reached from the bottom bar and from the COMMENT row. It requires login and sends entry 0's
     * id with the user's id and entry 0's nickName and avatar.
     */
    internal fun doPraise() {
        val userInfo = checkAndGotoLogin()
        userInfo?.run {
            if (simpleDialog?.isShowing == false) {
                simpleDialog?.show()
            }
            val get = this@AnswerItemView.originalDataList.get(0)
            invoker.doPraise(get.id,userid, get.nickName,get.avatar,object : AnswerDataInvoker.PraiseCallBack{
                // The server returns the new formatted count in data and a message for the toast.
                // The local isPraise flag is flipped rather than read from the reply, so the entry
                // and the button stay in step with their previous state.
                override fun onPraiseSuccess(result: PraiseResult?) {
                    if (simpleDialog?.isShowing == true) {
                        simpleDialog?.cancel()
                    }
                    Toast.makeText(context,result?.message,Toast.LENGTH_SHORT).show()
                    val entity = this@AnswerItemView.originalDataList.get(0)
                    entity.praiseCount_format = result?.data
                    if (entity.isPraise) {
                        entity.isPraise = false
                        findViewById<TextView>(R.id.doPraise)?.text = ""
                        findViewById<TextView>(R.id.doPraise)?.background = ContextCompat.getDrawable(context,R.drawable.answer_agree_ico)
                    }else{
                        entity.isPraise = true
                        findViewById<TextView>(R.id.doPraise)?.text = "赞同 "+result?.data
                        findViewById<TextView>(R.id.doPraise)?.background = ContextCompat.getDrawable(context,R.drawable.agreed_shpe)
                    }
                    // Row 1 is COMMENT. Rebinding it reads the same entry 0, so its praise button
                    // matches the bottom bar.
                    adapter?.notifyItemChanged(1)
                }

                override fun onPraiseFailed() {
                    if (simpleDialog?.isShowing == true) {
                        simpleDialog?.cancel()
                    }
                    Toast.makeText(context,"操作失败",Toast.LENGTH_SHORT).show()
                }

            })
            }
    }


    /**
     * Refreshes entry 0's comment count, but only while this page is visible. It needs questionId
     * and a filled originalDataList. The count is taken from meta[0] of a reply whose state is
     * true. Errors and empty replies change nothing.
     */
    fun getCommentCount(){
        if (visibility == View.VISIBLE){
            invoker.getAnswerDetail(questionId, originalDataList[0].id,null,object : AnswerDataInvoker.AnswerDetailCallBack{
                override fun onDetailSuccess(data: AnswerDetailEntityResult?) {
                    data?.run {
                        if (this.state){
                            if (!this.data.meta.isNullOrEmpty()){
                                val answerDetailEntity = this.data.meta[0]
                                findViewById<TextView>(R.id.comment)?.text = "评论 "+answerDetailEntity.commentCount_format
                                originalDataList.get(0).commentCount_format = answerDetailEntity?.commentCount_format
                                adapter?.notifyItemChanged(1)
                            }
                        }
                    }
                }

                override fun onDetailError() {
                }
            })
        }

    }

    /**
     * An inner class, so it reads the outer originalDataList, findViewById and doPraise. Each
     * row's view type is its AnswerItemType.type.
     */
    inner class AnswerAdapter: BaseRecyclerAdapterX<AnswerItemType> {

        var attentionListener : PreViewAttentionListener? = null

        constructor(context: Context) : super(context)

        override fun getItemViewType(position: Int): Int {
            return getItem(position).type
        }

        /**
         * Unknown types get an empty placeholder holder instead of a crash.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            when(viewType){
                AnswerItemType.CONTENT -> {
                    var content = inflate(R.layout.answer_webview, parent)
                    return WebViewHolder(content);
                }
                AnswerItemType.NEXT_PRE -> {
                    var content = inflate(R.layout.answer_nextpage_preview, parent)
                    return PreviewHolder(content);
                }
                AnswerItemType.COMMENT -> {
                    var content = inflate(R.layout.answer_comment_view, parent)
                    return CommentHolder(content);
                }
            }
            return object : RecyclerView.ViewHolder(View(context)) {}
        }

        private inner class PraiseClickListener : View.OnClickListener{
            override fun onClick(v: View) {
                doPraise()
            }
        }

        /**
         * Keeps the preview entry and its holder. A click forwards that entry's relaId and the
         * row's own follow label, so attentionUser updates the preview row and not the bottom bar.
         */
        private inner class FollowClickListener : View.OnClickListener{
            private val entity: AnswerDetailEntity
            private val holder: PreviewHolder

            constructor(entity: AnswerDetailEntity, holder: PreviewHolder) {
                this.entity = entity
                this.holder = holder
            }

            override fun onClick(v: View) {
                attentionListener?.onPreAttention(entity.relaId,holder.follow)
            }
        }

        /**
         * Does the same as the bottom-bar comment button.
         */
        private inner class CommentClickListener : View.OnClickListener{
            override fun onClick(v: View) {
                val intent = Intent()
                val articleItem = ArticleItem()
                articleItem.id = originalDataList[0].id.toLong()
                intent.putExtra("data", articleItem as Parcelable)
                intent.putExtra("type", 7)
                intent.setClass(context,XCommentActivity::class.java)
                (context as Activity).startActivityForResult(intent,10012)
            }

        }

        /**
         * CONTENT and COMMENT bind from entry 0 and NEXT_PRE from entry 1, so binding NEXT_PRE
         * needs at least two entries.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
            super.onBindViewHolder(holder, pos)
            var data = getItemViewType(pos);
            when(data){
                AnswerItemType.CONTENT-> {
                    val displaymetrics = DisplayMetrics() //屏幕分辨率容器

                    val wm = (context as Activity).windowManager
                    wm.defaultDisplay.getRealMetrics(displaymetrics)
                    val contentHolder = holder as WebViewHolder;

                    var contentEntity = originalDataList[0]
                    // The minimum height is the real screen height minus the bottom bar, the user
                    // info bar and 150 px. For example, 2400 - (120 + 200 + 150) = 1930. The bar
                    // heights are 0 until they have been measured.
                    contentHolder.webViewContainer.minimumHeight = displaymetrics.heightPixels  -  (findViewById<LinearLayout>(R.id.bottomView).measuredHeight + findViewById<RelativeLayout>(R.id.userInfoLayout).measuredHeight + 150)
                    // A null base URL loads the answer HTML straight from the string.
                    contentHolder.mWebView.loadDataWithBaseURL(null,contentEntity.content,"text/html; charset=utf-8", "UTF-8", null)
                }
                AnswerItemType.NEXT_PRE -> {
                    val contentHolder = holder as PreviewHolder;
                    var contentEntity = originalDataList[1]
                    contentHolder.userName.text = contentEntity.nickName
                    GlideUtils.loadUrl(contentEntity.avatar,contentHolder.userIco);
                    contentHolder. mWebView.loadDataWithBaseURL(null,contentEntity.content,"text/html; charset=utf-8", "UTF-8", null)
                    if (contentEntity.isConcern){
                        contentHolder.follow.text = "取消关注"
                    }else{
                        contentHolder.follow.text = "关注"
                    }
                    // A fresh listener on each bind keeps the click tied to the entry and holder
                    // of this bind.
                    contentHolder.follow.setOnClickListener(FollowClickListener(contentEntity,contentHolder))
                }
                AnswerItemType.COMMENT -> {
                    val contentHolder = holder as CommentHolder;
                    var contentEntity = originalDataList[0]
                    if (contentEntity.isPraise){
                        contentHolder.doPraise.background = ContextCompat.getDrawable(context,R.drawable.agreed_shpe)
                        contentHolder.doPraise.text = "点赞 "+contentEntity.praiseCount_format
                    }else{
                        contentHolder.doPraise.background = ContextCompat.getDrawable(context,R.drawable.answer_agree_ico)
                        contentHolder.doPraise.text = ""
                    }
                    contentHolder.comment.text = "评论 "+contentEntity.commentCount_format
                    // These are set on each bind. Praise goes through the outer doPraise, which
                    // calls notifyItemChanged(1) and so rebinds this row.
                    contentHolder.doPraise.setOnClickListener(PraiseClickListener())
                    contentHolder.comment.setOnClickListener(CommentClickListener())
                }

            }
        }
    }

    /**
     * Preview of the next answer. Its WebView gets the same settings as WebViewHolder, plus the
     * author's avatar, name and follow button.
     */
    class PreviewHolder: RecyclerView.ViewHolder{
        val mWebView: WebView = itemView.findViewById(R.id.webview);
        val userIco: ImageView = itemView.findViewById(R.id.userIco);
        val userName: TextView = itemView.findViewById(R.id.userName);
        val follow: TextView = itemView.findViewById(R.id.follow);

        constructor(itemView: View) : super(itemView) {
            mWebView.settings.loadWithOverviewMode = true;
            mWebView.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING;
            mWebView.settings.javaScriptEnabled = true;
            mWebView.settings.setGeolocationEnabled(true);
            mWebView.settings.domStorageEnabled = true;
            mWebView.setInitialScale(25);
            mWebView.settings.useWideViewPort = true
        }
    }

    /**
     * Holds the praise and comment buttons of the COMMENT row.
     */
    class CommentHolder: RecyclerView.ViewHolder{
        var doPraise: TextView = itemView.findViewById(R.id.doPraise)
        var comment: TextView  = itemView.findViewById(R.id.comment)

        constructor(itemView: View) : super(itemView) {
        }
    }

    /**
     * Wraps a row's view type. The constants are the values getItemViewType returns and that
     * onCreateViewHolder and onBindViewHolder switch on.
     */
    data class AnswerItemType(val type : Int) {
        companion object{
            const val CONTENT = 1
            const val NEXT_PRE = 2
            const val COMMENT = 3
        }
    }
}
