/*
 * Shows an article's comment list on a black background, along with the author's follow button, a
 * view count, a like button and a popup for posting comments. The refresh layout drives paging:
 * onRefresh or onLoadMore sets pageIndex, refresh asks CommentListDataInvoker for that page, and
 * the result returns through success or fault. initView also requests the article detail, tagged
 * with timeStamp. The EventBus subscribers accept only replies carrying that same object, then
 * update the view count and the like state. Like toggles come back through the ILikesNumUpdate
 * callbacks, which adjust articleItem's supportCount and isSupport in place.
 */
package com.torvarex.project.shanshipin.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.torvarex.project.shanshipin.listadpter.ShanShiPinMicroLiveCommentAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.model.eventbus.control.NormalNewsDetailControl
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.ArticleItemReciver
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.news.ReadDataReciver
import com.fenralia.app.model.news.Spider
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.MicroLiveDivider
import com.fenralia.app.newsmodule.addnewslike.LikeRefreshUtils
import com.fenralia.app.newsmodule.addnewslike.m.AddLikeDataInvoke
import com.fenralia.app.newsmodule.addnewslike.p.NewsLikePresenter
import com.fenralia.app.newsmodule.addnewslike.v.ILikesNumUpdate
import com.fenralia.app.newsmodule.model.CommentListDataReciver
import com.fenralia.app.newsmodule.utils.BehaviorInvoker
import com.fenralia.app.newsmodule.utils.CommentListDataInvoker
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.ReadStatusInvoker
import com.fenralia.app.newsmodule.utils.SpiderAttention
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.newsmodule.view.CommentPopupWindow
import com.fenralia.app.reslib.analysis.AnalysisUtils
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.view.XSmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.yalantis.ucrop.util.SelectedStateListDrawable
import com.lanmelor.controler.LanmeLorDetailController
import com.lanmelor.interfaces.ILanmeLorAttention

import java.util.concurrent.atomic.AtomicReference

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The fragment registers itself as the callback for three sources: the refresh layout (set in
 * initView), CommentListDataInvoker (built with this) and NewsLikePresenter (built with this).
 * Each callback first checks for a null activity or calls requireView, so it assumes the view
 * still exists.
 */
class ShanShiPinMicroLiveComment : HqyNavFragment(),
    OnRefreshLoadMoreListener, DataInvokeCallBack<CommentListDataReciver>, ILikesNumUpdate {

    /**
     * Most methods dereference this with !!, so it must be non-null once initArgs has run.
     * updateLikeNum replaces it with the article from a matching detail reply.
     */
    var articleItem: ArticleItem? = null
    var catalogItem: CatalogItem? = null

    override fun getLayoutResID(): Int {
        return R.layout.shanshipin_microlive_comment_list
    }

    /**
     * Reads the "data" and "catalog" parcelables and reports one read to each statistics invoker.
     * With no article, BehaviorInvoker receives id 0.
     */
    override fun initArgs() {
        articleItem = fragmentArguments.getParcelable("data")
        catalogItem = fragmentArguments.getParcelable("catalog")
        readStatusInvoker.readStatistics(articleItem?.id.toString(),1,0)
        mBehaviorInvoker.readStatistics(activity,articleItem?.id?:0)
    }

    val commentListInvoker by lazy { CommentListDataInvoker(this) }
    val adapter by lazy { ShanShiPinMicroLiveCommentAdapter(activity!!) }
    /**
     * Page numbers start at 1. onRefresh resets the page to 1 and onLoadMore increments it, and
     * success uses the value to decide between replacing and appending rows.
     */
    var pageIndex = 1

    override fun initView() {
        mRootView.setBackgroundColor(Color.BLACK)
        // The like icon is built from the drawable plus the tint color from DefaultBgUtil. Later
        // code changes only the ImageView's visibility and isSelected, never the drawable.
        val drawable = SelectedStateListDrawable(ContextCompat.getDrawable(activity!!, R.drawable.shanshipin_microlive_like), DefaultBgUtil.getTintColor(
            activity!!
        ))
        requireView().findViewById<ImageView>(R.id.likeAction).setImageDrawable(drawable)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).setBackgroundColor(Color.BLACK)
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh).setBackgroundColor(Color.BLACK)
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh).setFooterTextColor(Color.WHITE)
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh).setHeaderTextColor(Color.WHITE)


        requireView()!!.findViewById<RecyclerView>(R.id.recyclerview).addItemDecoration(
            MicroLiveDivider(
                activity!!.resources.getDimensionPixelOffset(R.dimen.dimen10)
            )
        )
        requireView()!!.findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter

        // Tapping the state view retries unless a load is already running, which prevents
        // duplicate requests while TYPE_LOADING is shown.
        loadingView = findViewById(R.id.mLoadingView)
        initStateView()
        loadingView.setBackgroundColor(Color.BLACK)
        loadingView.setOnClickListener {
            if (TYPE_LOADING != currentState) {
                showStateView(TYPE_LOADING, false)
                refresh()
            }
        }
        // The listener must be attached before autoRefresh below, so that the automatic refresh
        // reaches onRefresh and loads page 1.
        requireView()!!.findViewById<XSmartRefreshLayout>(R.id.refresh).setOnRefreshLoadMoreListener(this)
        requireView()!!.findViewById<XSmartRefreshLayout>(R.id.refresh).setEnableRefresh(true)
        // Load-more stays off until success has put at least one row in the adapter.
        requireView()!!.findViewById<XSmartRefreshLayout>(R.id.refresh).setEnableLoadMore(false)
        requireView()!!.findViewById<XSmartRefreshLayout>(R.id.refresh).autoRefresh()
        requireView()!!.findViewById<XSmartRefreshLayout>(R.id.refresh)?.refreshHeader?.setPrimaryColors(Color.BLACK);
        requireView()!!.findViewById<XSmartRefreshLayout>(R.id.refresh)?.refreshFooter?.setPrimaryColors(Color.BLACK);

        // After a comment is posted, the list refreshes after 500 ms. That goes through onRefresh,
        // so pageIndex returns to 1 and the list is replaced.
        commentDialogFram.setOnCommentListener { plId, string, view ->
            requireView()!!.findViewById<XSmartRefreshLayout>(R.id.refresh).autoRefresh(500);
        }
        // The popup receives the current articleItem each time it opens, so it uses any article
        // that updateLikeNum has swapped in.
        requireView().findViewById<TextView>(R.id.letmeSay).setOnClickListener {
            commentDialogFram.articleItem = articleItem
            commentDialogFram.show(activity!!.window.decorView)
        }

        showSpiderInfo()
        // Without a catalog, the detail request is sent with an empty category id.
        val catId = if (catalogItem != null) catalogItem!!.catid else ""
        // A new timeStamp is stored immediately before getDetail and passed with the request.
        // reciveReadsCount and updateLikeNum compare replies against this exact object.
        timeStamp = System.currentTimeMillis()
        NormalNewsDetailControl().getDetail(
            articleItem!!.id,
            catId,
            if (UserInfo.getUserInfo(
                    activity
                ).isLogin
            ) UserInfo.getUserInfo(
                activity
            ).userid else "", timeStamp
        )
        // This is the initial view count taken from the article. showSpiderInfo and a matching
        // ReadDataReciver can later overwrite it.
        if ((articleItem?.hitCount ?: 0) > 0) {
            requireView().findViewById<TextView>(R.id.hitCount).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.hitCount).text =
                articleItem!!.getHitCount_format() + "人次观看"
        } else {
            requireView().findViewById<TextView>(R.id.hitCount).visibility =
                View.GONE
        }

        setAttention()
    }

    /**
     * Shows the follow state from spider_user.isAttention, where 1 means followed. A tap sends
     * unfollow when followed and follow otherwise; without a user id nothing is sent. A user who
     * is not logged in is sent to login instead.
     */
    private fun setAttention() {
        requireView().findViewById<ImageView>(R.id.attention).isSelected =
            articleItem?.spider_user?.isAttention==1
        requireView().findViewById<ImageView>(R.id.attention).setOnClickListener {
            if(UserInfo.getUserInfo(activity).isLogin){
                if(articleItem?.spider_user?.isAttention==1){
                    //已关注，取消关注
                    articleItem?.spider_user?.getUserId()?.let { userId ->
                        unAttention(
                            UserInfo.getUserInfo(activity).cmsAccessToken,
                            userId
                        )
                    }
                }else{
                    //未关注，添加关注
                    articleItem?.spider_user?.getUserId()?.let { userId ->
                        attention(
                            UserInfo.getUserInfo(activity).cmsAccessToken,
                            userId
                        )
                    }
                }
            }else{
                // Starts login with request code 119. The follow action is not retried here
                // afterwards.
                LoginUtils.invokeLogin(activity,Intent(),119)
            }
        }
    }
    /**
     * Sends a follow request. Error callbacks are empty, so on failure the icon and isAttention
     * stay unchanged.
     */
    private fun attention(access_token:String,attentionUserId:String){
        LanmeLorDetailController().attention(
            access_token,
            attentionUserId,
            object : ILanmeLorAttention {
                override fun updateAttentionError() {
                }

                // On success, sets isAttention to 1 and selects the icon, then broadcasts the new
                // state.
                override fun updateAttention(hasAttention: Boolean) {
                    articleItem?.spider_user?.isAttention = 1
                    view?.findViewById<ImageView>(R.id.attention)?.isSelected = true;
                    // The channel name includes the followed user's id, so only observers of that
                    // same author receive the SpiderAttention update.
                    LiveEventBus.get<SpiderAttention>("SPIDER_USER_ATTENTION" + attentionUserId)
                        .post(
                            SpiderAttention(
                                attentionUserId,
                                articleItem?.spider_user?.isAttention!!
                            )
                        )
                }

                override fun updateAttentionError(description: String?) {
                }

            })
    }

    /**
     * Mirror of attention: on success it sets isAttention to 0, deselects the icon and posts on
     * the same per-user channel. Errors leave everything unchanged.
     */
    private fun unAttention(access_token:String,attentionUserId:String){
        LanmeLorDetailController().unAttention(
            access_token,
            attentionUserId,
            object : ILanmeLorAttention {
                override fun updateAttentionError() {
                }

                override fun updateAttention(hasAttention: Boolean) {
                    articleItem?.spider_user?.isAttention = 0
                    view?.findViewById<ImageView>(R.id.attention)?.isSelected = false;
                    LiveEventBus.get<SpiderAttention>("SPIDER_USER_ATTENTION" + attentionUserId)
                        .post(
                            SpiderAttention(
                                attentionUserId,
                                articleItem?.spider_user?.isAttention!!
                            )
                        )
                }

                override fun updateAttentionError(description: String?) {
                }

            })
    }

    /**
     * Created on first use, either in the letmeSay click or in initView's listener setup, and
     * reused for every comment posted from this fragment.
     */
    val commentDialogFram: CommentPopupWindow by lazy { CommentPopupWindow(activity) } //comment发布框
    var lanmeLorDetailController = LanmeLorDetailController()
    /**
     * The callback only logs, so a failed read report has no visible effect.
     */
    var readStatusInvoker: ReadStatusInvoker = ReadStatusInvoker(object : DataInvokeCallBack<BaseMessageReciver> {
        override fun success(data: BaseMessageReciver?) {
            Log.d(TAG, "readStatusInvoker success")
        }

        override fun fault(data: Any) {
            Log.d(TAG,"readStatusInvoker fault")
        }

    })
    /**
     * Built without a callback, so readStatistics results are not handled here.
     */
    var mBehaviorInvoker: BehaviorInvoker = BehaviorInvoker(null)

    /**
     * 点赞相关的p
     */
    val newsLikePresenter by lazy { NewsLikePresenter(activity, this) }

    /**
     * Sets the root background to black here as well as in initView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mRootView.setBackgroundColor(Color.BLACK)
    }
    /**
     * With an author present, this shows the follow row, name, avatar and view count, and loads
     * the avatar with new_user_logo_login as the placeholder. Without an author, all three views
     * are hidden, including the count that initView may have shown.
     */
    fun showSpiderInfo(){
        if(articleItem?.spider_user!=null){
            requireView().findViewById<RelativeLayout>(R.id.attentionLayout).visibility =
                View.VISIBLE;
            // The Spider is wrapped in an AtomicReference and handed to the click listener.
            val spiderUser = AtomicReference<Spider?>(articleItem?.spider_user)
            requireView().findViewById<ImageView>(R.id.userIcon).setOnClickListener(
                SpiderAuthorClickListener(spiderUser)
            )
            requireView().findViewById<TextView>(R.id.author).visibility =
                View.VISIBLE;
            requireView().findViewById<TextView>(R.id.author).text = articleItem!!.spider_user.userNickName;
            requireView().findViewById<TextView>(R.id.hitCount).visibility =
                View.VISIBLE;
            requireView().findViewById<TextView>(R.id.hitCount).text =
                articleItem!!.getHitCount_format() + "人次观看";
            GlideUtils.loadUrl(
                articleItem!!.spider_user.userImage,
                requireView().findViewById<ImageView>(R.id.userIcon),
                null,
                ContextCompat.getDrawable(activity!!,
                R.drawable.new_user_logo_login),
                false,
                true
            )
        }else{
            requireView().findViewById<RelativeLayout>(R.id.attentionLayout).visibility =
                View.GONE;
            requireView().findViewById<TextView>(R.id.author).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.hitCount).visibility =
                View.GONE
        }
    }

    /**
     * Declared as Any, so the Long is boxed once per assignment and the same object is handed to
     * getDetail. A reply whose tag is a different box with an equal value fails the === checks.
     */
    var timeStamp: Any = System.currentTimeMillis()
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun reciveReadsCount(reciver: ReadDataReciver) {
        if (reciver.otherData === timeStamp) {
            // Unregistering drops every subscription of this object, including updateLikeNum. Only
            // the first matching ReadDataReciver is acted on.
            if(EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
            if (reciver.state) {
                // The read is reported to analytics with virtualIncrement whether or not the reply
                // succeeded. Only a successful reply updates the count text.
                AnalysisUtils.readsAnalysis(activity, articleItem, reciver.virtualIncrement)
                if (reciver.reads > 0) {
                    requireView().findViewById<TextView>(R.id.hitCount).visibility = View.VISIBLE;
                } else {
                    requireView().findViewById<TextView>(R.id.hitCount).visibility = View.GONE;
                }
                requireView().findViewById<TextView>(R.id.hitCount).text = "${reciver.reads}人次观看";
            } else {
                AnalysisUtils.readsAnalysis(activity, articleItem, reciver.virtualIncrement)
            }
        }
    }

    /**
     * 点赞量事件总线--用于点赞后更新UI
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun updateLikeNum(data: ArticleItemReciver) {
        // Sticky delivery means a reply posted before this fragment subscribed is still received,
        // provided its tag is this timeStamp.
        if (data.otherData === timeStamp) {
            if (data.articleItem != null && activity != null) {
                val newData = data.articleItem
                articleItem = newData
                //更新前端界面显示
                val flag = showLikeBtn(newData!!)
               // showLikeBtn returns true on every path, so this branch runs whenever the reply
               // carries an article and the activity is present.
               if(flag){
                   requireView().findViewById<ImageView>(R.id.likeAction).visibility = View.VISIBLE
                   if (newsLikePresenter != null) {
                       // Initializes the like button and count from the new article, then
                       // getLikeStatus looks up whether the current user already liked it.
                       NewsLikePresenter.initLikes(
                           newsLikePresenter.addLikeDataInvoke,
                           requireView().findViewById<ImageView>(R.id.likeAction),
                           requireView().findViewById<TextView>(R.id.likeCount),
                           articleItem,
                           activity,
                           false,
                           1
                       )
                       LikeRefreshUtils.getLikeStatus(
                           activity!!,
                           articleItem!!,
                           newsLikePresenter,
                           requireView().findViewById<ImageView>(R.id.likeAction)
                       )
                   }
               }
            }
        }
    }

    /**
     * Destroys the comment invoker before the base class tears down the fragment.
     */
    override fun onDestroy() {
        commentListInvoker?.destory()
        super.onDestroy()
    }

    /**
     * Advances to the next page. success appends the rows because pageIndex is then greater than
     * 1.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        pageIndex += 1
        refresh()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = 1
        refresh()
    }

    /**
     * Requests the current pageIndex for the article. The user id comes from UserInfo at call
     * time, so it reflects a login that happened after the view opened.
     */
    internal fun refresh() {
        val userInfo = UserInfo.getUserInfo(context)
        commentListInvoker.getCommentList(
            1,
            articleItem!!.id.toString(),
            pageIndex,
            userInfo.userid
        )
    }

    /**
     * Both finish calls run first, so whichever gesture started the request stops its spinner.
     */
    override fun success(data: CommentListDataReciver) {
        if (activity == null) {
            return
        }
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh).finishLoadMore()
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh).finishRefresh()

        // Page 1 replaces the list and later pages append. For example, 10 rows on page 1 give 10
        // items and enable load-more; a page 2 of 10 rows brings the adapter to 20.
        if (data.state && data.commentList != null && data.commentList.size > 0) {
            if (pageIndex == 1) {
                adapter.data = data.commentList
            } else if (adapter.data == null) {
                adapter.data = data.commentList
            } else {
                adapter.data.addAll(data.commentList)
            }

            adapter.notifyDataSetChanged()
            if (adapter.itemCount > 0) {
                closeStateView()
                requireView().findViewById<XSmartRefreshLayout>(R.id.refresh).setEnableLoadMore(true)
            } else {
                showStateView(TYPE_NO_CONTENT, false)
                requireView().findViewById<XSmartRefreshLayout>(R.id.refresh).setEnableLoadMore(false)
            }
        } else {
            // With no usable rows and an empty adapter, this shows no-content and ends paging.
            // With rows already loaded, an empty list only ends paging. A failed reply with a null
            // list just stops the spinners.
            if (adapter.itemCount == 0) {
                fault(null)
                requireView().findViewById<XSmartRefreshLayout>(R.id.refresh).finishLoadMoreWithNoMoreData()
            } else if (data.commentList != null && data.commentList.isEmpty()) {
                requireView().findViewById<XSmartRefreshLayout>(R.id.refresh).finishLoadMoreWithNoMoreData()
            }
        }
    }

    /**
     * A null argument means an empty result and shows no-content; any other value shows the
     * network state. Both cases disable load-more and keep pull-to-refresh available for a retry.
     */
    override fun fault(data: Any?) {
        if (activity == null) {
            return
        }
        if (data == null) {
            showStateView(TYPE_NO_CONTENT, false)
        } else {
            showStateView(TYPE_NET_NOT_GIVE_FORCE, false)
        }
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh).finishLoadMore()
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh).finishRefresh()
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh).setEnableLoadMore(false)
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh).setEnableRefresh(true)
    }

    /**
     * Shows a failure toast. Like state and count are left untouched.
     */
    override fun updateLikesFault(data: Any?) {
        if (activity == null) {
            return
        }
        ToastUtil.show(activity,"点赞失败")
    }

    /**
     * The direction comes from the icon's current isSelected value. For example, with supportCount
     * 5 and the icon unselected, a successful reply gives 6 and isSupport 1; with the icon
     * selected it gives 4 and isSupport 0. A reply with state false shows the failure toast and
     * returns before supportCount is written.
     */
    override fun updateLikesSuccess(data: AddLikeDataInvoke.AddLikeDataReciver) {
        if(activity==null){
            return;
        }
        try {
            //更新图标UI
            var num = articleItem!!.supportCount.toLong()
            // The liking branch does not set isSelected itself; getLikeStatus is called to refresh
            // the icon afterwards.
            if(!requireView().findViewById<ImageView>(R.id.likeAction).isSelected){
                if (data.state) {
                    num = num + 1L
                    requireView().findViewById<TextView>(R.id.likeCount).setTextColor(Color.parseColor("#FFE10415"))
                    requireView().findViewById<TextView>(R.id.likeCount).text = num.toString()
                    ToastUtil.show(activity, R.string.dianzan_true)
                    articleItem!!.isSupport = 1
                    LikeRefreshUtils.getLikeStatus(activity!!,articleItem!!,newsLikePresenter,requireView().findViewById<ImageView>(R.id.likeAction))
                } else {
                    updateLikesFault(null)
                    return
                }
            }else{
                if (data.state) {
                    num = num - 1L
                    requireView().findViewById<TextView>(R.id.likeCount).setTextColor(Color.parseColor("#FFFFFFFF"))
                    requireView().findViewById<TextView>(R.id.likeCount).text = num.toString()
                    ToastUtil.show(activity, R.string.dianzan_fase)
                    requireView().findViewById<ImageView>(R.id.likeAction).isSelected = false
                    articleItem!!.isSupport = 0
                } else {
                    updateLikesFault(null)
                    return
                }
            }

            // The new count is stored on the article and the presenter receives the new isSupport
            // value, so the next tap toggles the opposite way.
            articleItem!!.supportCount = num
            if (newsLikePresenter != null) {
                newsLikePresenter.setIsSupport(articleItem!!.isSupport)
            }

            showLikeBtn(articleItem!!)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 是否显示点赞oval
    fun showLikeBtn(item: ArticleItem): Boolean {
        // Whatever tagsflag holds, the method makes the like button visible and returns true.
        if (item.tagsflag == 1) {
            if (AppFactoryGlobalConfig.getAppServerConfigInfo(activity).otherFunction != null) {
                AppFactoryGlobalConfig.getAppServerConfigInfo(activity).otherFunction.support
            }
        }
        requireView().findViewById<ImageView>(R.id.likeAction).visibility = View.VISIBLE
        return true
    }

    /**
     * Left empty; like counts are updated in updateLikesSuccess.
     */
    override fun updateLikesNum(value: Int) {

    }



}
