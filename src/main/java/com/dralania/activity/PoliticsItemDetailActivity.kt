/*
 * Shows the detail page of one politics item and lets the reader comment on it, like it, share it
 * and, when allowed, rate it. onCreate takes the item id, author id and share url from the
 * launching URI's query or from intent extras, then sets up the comment box, comment badge, like
 * badge and share grid. onResume calls refresh, which asks PoliticsListController for the detail.
 * The controller answers through getPoliticDetailResult or getPoliticDetailError. A result
 * rebuilds the adapter's rows and copies title, content, url, logo and like count into
 * articleItem, which the comment, like and share calls all read. The like presenter reports taps
 * back through updateLikesSuccess and updateLikesFault.
 */
package com.dralania.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.assembly.views.BadgeView
import com.fenralia.app.assembly.views.LikeBadgeView
import com.fenralia.app.model.SupportReciver
import com.fenralia.app.model.interfaces.ICommentObj
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.news.CustomColumns
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.HandleDataCollectActivity
import com.fenralia.app.newsmodule.adaptor.comment.x.XCommentActivity
import com.fenralia.app.newsmodule.addnewslike.LikeRefreshUtils
import com.fenralia.app.newsmodule.addnewslike.StatusListener
import com.fenralia.app.newsmodule.addnewslike.m.AddLikeDataInvoke
import com.fenralia.app.newsmodule.addnewslike.p.NewsLikePresenter
import com.fenralia.app.newsmodule.addnewslike.v.ILikesNumUpdate
import com.fenralia.app.newsmodule.utils.Addintegral
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.newsmodule.utils.SBShareUtils
import com.fenralia.app.newsmodule.utils.ShareGridClickUtil
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.newsmodule.view.CommentPopupWindow
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.interfaces.ICatalogNav
import com.fenralia.app.share.utils.ShareGridDataUtil
import com.fenralia.app.share.view.SharePopGridWindow
import com.fenralia.app.user.model.UserInfo
import com.dralania.adapter.PoliticsDetailAdapter
import com.dralania.model.IPoliticsDetail
import com.dralania.controller.PoliticsDetailListener
import com.dralania.controller.PoliticsListController
import com.dralania.model.PoliticsAppRaise
import com.dralania.model.PoliticsProgressHeader
import com.dralania.model.PoliticsReplyHeader
import com.dralania.model.detail.PoliticsDetailResult
import com.dralania.model.list.PoliticsListItem
import com.dralania.view.RaiseBottomDialog
import com.dralania.view.isSlideToBottom
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import java.util.ArrayList

import kotlin.jvm.JvmStatic

/**
 * Acts as the controller's listener, as the item-click listener for the share grid and as the like
 * presenter's update target, so all three feed back into this one activity and its articleItem.
 */
class PoliticsItemDetailActivity : HandleDataCollectActivity(), PoliticsDetailListener, AdapterView.OnItemClickListener, ILikesNumUpdate {
    override fun getLayoutResID(): Int = R.layout.politics_itemdetail
    lateinit var refreshLayout: SmartRefreshLayout
    lateinit var recyclerView: RecyclerView

    lateinit var controller: PoliticsListController
    lateinit var adapter: PoliticsDetailAdapter
    /**
     * Holds a rating dialog that has been built but not yet shown. It is non-null only between a
     * result that allows rating and the next time the list settles at its bottom or the dialog
     * reports back.
     */
    private var raise: RaiseBottomDialog? = null
    lateinit var sayLayout: View
    val commentType = 6//评论的类型 线上政务是6
    lateinit var mCommentBadgeView: BadgeView
    lateinit var likeBadgeView: LikeBadgeView
    lateinit var newsLikePresenter: NewsLikePresenter
    protected lateinit var sharePopWindow: SharePopGridWindow
    protected lateinit var shareGridDataUtil: ShareGridDataUtil
    /**
     * Stays -1 when the extra is missing, and becomes 0 when a launching URI has no id parameter;
     * refresh sends whichever value it holds.
     */
    var id: Long = -1
    var authorId: String? = ""
    var fromUCenter = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A deep-link start carries no navigation extra: the politics labels then take their defaults.
        val params: ICatalogNav = intent.getParcelableExtra(NavigateArg) ?: CatalogItem()

        // The page title is filled with the politics identification label from the navigation
        // argument, or from a default CatalogItem for deep links.
        title = resources.getString(R.string.politic_detail, params.getPolitics_identification())
        sayLayout = findViewById<View>(R.id.sayLayout)
        refreshLayout = findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // The rating dialog appears only after scrolling stops with the list at its
                // bottom. Clearing raise afterwards means one prepared dialog is shown at most
                // once, until a later result builds a new one.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.isSlideToBottom()) {
                    if (raise != null) {
                        raise!!.show()
                    }
                    raise = null
                }
            }

        })
        controller = PoliticsListController()


        // Both pull gestures are off, so the page reloads only through onResume and after a
        // successful rating.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setEnableRefresh(false)
        // The adapter keeps the navigation argument; getPoliticDetailResult later reads it back as
        // adapter.navigate to configure the rating dialog.
        adapter = PoliticsDetailAdapter(this@PoliticsItemDetailActivity, params)
        recyclerView.setLayoutManager(ViewUtils.generateRecyclerLinearLayoutManager(this@PoliticsItemDetailActivity, true))

        // A URI means the page was opened by a link, so the values come from query parameters
        // under the same key names that startActivity uses for extras.
        val data = intent.getData()
        if (data != null) {
            val s = data.getQueryParameter(ID)
            this.id = s?.toLong() ?: 0L
            articleItem.url = data.getQueryParameter(SHARE_URL)
            authorId = data.getQueryParameter(AUTHORID)

        } else {
            fromUCenter = intent.getBooleanExtra(FROM_UCENTER, false)
            authorId = intent.getStringExtra(AUTHORID)
            id = intent.getLongExtra(ID, -1)
            articleItem.url = intent.getStringExtra(SHARE_URL)

        }

        recyclerView.setAdapter(adapter)

        //以下是评论框
        commentDialogFram.type = commentType
        // Submitting a comment only logs the outcome here; the comment count is updated by the
        // next refresh.
        commentDialogFram.commentListener = object : CommentPopupWindow.SubmitCommentListener {
            override fun success() {
                Log.d(TAG, "commentListener   success")
            }


            override fun failed() {
                Log.d(TAG, "commentListener   failed")
            }
        }
        // Set after both launch branches, so the comment box, the comment list and the like lookup
        // all use the same id.
        articleItem.id = id
        findViewById<View>(R.id.letmeSay).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The cast requires articleItem to implement ICommentObj; the dialog then posts
                // against its id with type 6.
                commentDialogFram.articleItem = articleItem as ICommentObj
                commentDialogFram.show(mRootView)
            }
        })
        findViewById<View>(R.id.letmeSaybtn).visibility = View.GONE
        mCommentBadgeView = findViewById<BadgeView>(R.id.badgeView_comments)
        mCommentBadgeView.visibility = View.VISIBLE
        mCommentBadgeView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intents = Intent()
                // The comment list receives the whole articleItem plus the type, so it lists
                // comments for this item under the online-politics type.
                intents.putExtra("data", articleItem)
                intents.putExtra("type", commentType)
                intents.setClass(this@PoliticsItemDetailActivity, XCommentActivity::class.java)
                startActivity(intents)

            }
        })

        likeBadgeView = findViewById<LikeBadgeView>(R.id.likeBadgeView)
        newsLikePresenter = NewsLikePresenter(this@PoliticsItemDetailActivity, this)
        // The share button starts visible. A result for an entry opened from the user center can
        // hide it again.
        mTitlebar_MoreContainer.visibility = View.VISIBLE
        sharePopWindow = SharePopGridWindow(this@PoliticsItemDetailActivity)
        sharePopWindow.setShareGirdListener(this)
        shareGridDataUtil = SBShareUtils()
        shareGridDataUtil.initBaseShareGridData(this@PoliticsItemDetailActivity)
        // Collection and Comment are removed from the share grid up front, so those two entries
        // never appear in the share popup.
        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Collection)
        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Comment)

        // Likes are enabled only when the server config has an otherFunction block with support
        // above 0. For example, support 0, or no such block, hides the like badge.
        var newsLike = false
        val appServerConfigInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(this@PoliticsItemDetailActivity)
        if (appServerConfigInfo.getOtherFunction() != null) {
            val info = AppFactoryGlobalConfig.getAppServerConfigInfo(this@PoliticsItemDetailActivity)
            val otherFunction = info.getOtherFunction()
            newsLike = otherFunction.support > 0
        }
        if (newsLike) {
            likeBadgeView.visibility = View.VISIBLE
            likeBadgeView.needNewIcon = false
        } else {
            likeBadgeView.visibility = View.GONE
        }


        onPageStart()


        val movie = articleItem.getMovie()
        // Passes "1" only when the study-content flag is exactly "1"; any other value, including
        // null, sends "0".
        Addintegral.addintegral(this@PoliticsItemDetailActivity, 2, if ("1" != movie.getIsStudyContent()) "0" else "1")
    }

    /**
     * Reloading on every resume means counts and replies are current again after returning from
     * the comment list.
     */
    override fun onResume() {
        super.onResume()
        refresh()
    }

    /**
     * A logged-out user sends an empty user id, and a null author id is sent as an empty string.
     */
    fun refresh() {
        val userInfo = UserInfo.getUserInfo(this@PoliticsItemDetailActivity)
        var userId = ""
        if (userInfo.isLogin) {
            userId = userInfo.userid.toString()
        }

        controller.getDetail(id, this@PoliticsItemDetailActivity, userId, authorId ?: "")
    }

    /**
     * The tapped position in the share grid is passed on together with articleItem, which the last
     * result filled with title, content, url and logo.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        ShareGridClickUtil.ShareGridClickHandle(null, shareGridDataUtil, position, articleItem, null, this, null, this)
    }

    override fun moreClicked() {
        super.moreClicked()
        if (articleItem != null) {
            // Items whose comment flag is "0" lose the Comment share entry before the popup is
            // filled from the grid data.
            if ("0" == articleItem.getIsComment()) {
                shareGridDataUtil.removeGridItem(ShareGridDataUtil.Comment)
            }
        }
        sharePopWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData)
        sharePopWindow.show(mRootView)
    }


    /**
     * Asks the server whether the current user has already liked the item, then initialises the
     * badge from articleItem. It is called only for logged-in users when likes are enabled.
     */
    fun getLike() {
        LikeRefreshUtils.getLikeStatus(this@PoliticsItemDetailActivity, articleItem.id, newsLikePresenter, commentType, object : StatusListener {
            override fun resultStatus(result: SupportReciver?) { //点赞的回调
                //获取点赞状态
                if (result != null) {
                    articleItem.setIsSupport(result.isSupport)
                    newsLikePresenter.setIsSupport(result.isSupport)
                }
               // Runs even when result is null, so the badge is still initialised from whatever
               // support flag and count articleItem already holds.
               likeBadgeView.setArticleItem(articleItem)
                likeBadgeView.setLikeNum(articleItem)
                NewsLikePresenter.initLikes(newsLikePresenter.addLikeDataInvoke as AddLikeDataInvoke?, likeBadgeView, likeBadgeView.getBadgeTextView(),
                        articleItem, this@PoliticsItemDetailActivity, false, commentType)
            }
        }, likeBadgeView)
    }

    override fun getPoliticDetailError(msg: String) {
        ToastUtil.show(this@PoliticsItemDetailActivity, msg);
    }

    override fun getPoliticDetailResult(result: PoliticsDetailResult) {
        if (result.isState()) {
            // Status 1 shows the comment bar. Any other status, or missing data, hides it.
            if (result.getData()?.status == 1) {
                sayLayout.visibility = View.VISIBLE
            } else {
                sayLayout.visibility = View.GONE
            }

            // The old rows are cleared first so that each refresh replaces the list instead of
            // appending to it.
            adapter.data.clear()
            val data: PoliticsListItem? = result.getData()
            val dats = ArrayList<IPoliticsDetail>()
            if (data != null) {
                dats.add(data)
                // Entries opened from the user center show the share button only for status 1; all
                // other entries always show it.
                val fromUCenter = intent.getBooleanExtra(FROM_UCENTER, false)
                if (fromUCenter) {
                    if (data.status == 1) {
                        mTitlebar_MoreContainer.visibility = View.VISIBLE
                    } else {
                        mTitlebar_MoreContainer.visibility = View.GONE
                    }
                } else {
                    mTitlebar_MoreContainer.visibility = View.VISIBLE
                }


                adapter.currentPoliticsPublishUserId = data.userId

                // The string template turns a null title or content into the literal text "null".
                articleItem.title = "${data.getTitle()}"

                articleItem.content = "${data.getContent()}"
                articleItem.url = data.url
                articleItem.logo = data.logo
                // The operation status is compared as text, so only a value that prints as "4"
                // enters the rating branch below.
                val opt = "${data.getOperationStatus()}"
                // Each section gets its header row only when it has entries. For example, with two
                // progress steps and no replies, the rows are item, progress header, step, step.
                if (!data.interactionprocessList.isNullOrEmpty()) {
                    dats.add(PoliticsProgressHeader())
                    dats.addAll(data.interactionprocessList)
                }
                if (!data.interactionReplyDtoList.isNullOrEmpty()) {
                    dats.add(PoliticsReplyHeader())
                    dats.addAll(data.interactionReplyDtoList)
                }

                // The like count shown on the badge comes from the server's praise count, read
                // through articleItem.
                articleItem.supportCount = data.praiseCount
                // share_logo is written into the existing custom columns, or into a new
                // CustomColumns object when there are none, so shares use the item's logo.
                if (articleItem.customColumns !=null) {
                 articleItem.customColumns.share_logo=data.logo
                }else{
                    val customColumns=CustomColumns()
                    customColumns.share_logo=data.logo
                    articleItem.customColumns=customColumns
                }

                // The count text is shown only when it is non-empty and not "0". For example, "12"
                // is shown, while "" or "0" hides the text.
                if (!(TextUtils.isEmpty(data.commentCount_format) || "0" == data.commentCount_format)) {
                    mCommentBadgeView.setBadgeText(data.commentCount_format)
                    mCommentBadgeView.showBadgeText(true)
                } else {
                    mCommentBadgeView.showBadgeText(false)
                }

                val userInfo = UserInfo.getUserInfo(this@PoliticsItemDetailActivity)
                var userId = ""
                if (userInfo.isLogin) {
                    userId = userInfo.userid.toString()
                }

                var newsLike = false
                val appServerConfigInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(this@PoliticsItemDetailActivity)
                if (appServerConfigInfo.getOtherFunction() != null) {
                    val info = AppFactoryGlobalConfig.getAppServerConfigInfo(this@PoliticsItemDetailActivity)
                    val otherFunction = info.getOtherFunction()
                    newsLike = otherFunction.support > 0
                }


                // Logged-in users get their like state from the server. Logged-out users get the
                // badge initialised directly from the result's counts.
                if (userInfo.isLogin) {

                    if (newsLike) {
                        getLike()
                    }
                } else {
                    if (newsLike) {
                        likeBadgeView.setLikeNum(articleItem)
                        likeBadgeView.setArticleItem(articleItem)
                        NewsLikePresenter.initLikes(newsLikePresenter.addLikeDataInvoke as AddLikeDataInvoke?, likeBadgeView, likeBadgeView.getBadgeTextView(),
                                articleItem, this@PoliticsItemDetailActivity, false, commentType)
                    }
                }




                if ("4" == opt) {//评分
                    // Only the submitting user, while the score is still below 1, gets a rating
                    // dialog. A logged-out user's empty id matches only an empty publisher id.
                    if (data.getScore() < 1 && userId == data.getUserId()) {
                        val params = adapter.navigate
                        raise = RaiseBottomDialog(this@PoliticsItemDetailActivity, data.id.toString(), object : RaiseBottomDialog.RaiseStatusListener {
                            override fun raiseStatusCall(status: Boolean) {
                                // The callback clears raise so the scroll listener cannot show the
                                // finished dialog again. On success, refresh reloads the item.
                                raise = null
                                if (status) {
                                    ToastUtil.show(this@PoliticsItemDetailActivity, "评价成功")
                                    refresh()
                                } else {
                                    ToastUtil.show(this@PoliticsItemDetailActivity, "评价失败")
                                }
                            }
                        }, params)
                    } else {
                        // A score already given is shown as a read-only row at the end of the
                        // list; a score of 0 adds nothing.
                        if (data.getScore() > 0) {
                            dats.add(PoliticsAppRaise(data.getScore()))
                        }
                    }
                }


            }


            adapter.addAll(dats)
        } else {
            // On a failed state the previous rows stay, because the list is cleared only inside
            // the success branch.
            ToastUtil.show(this@PoliticsItemDetailActivity, R.string.getpolitics_error)
            sayLayout.visibility = View.GONE

        }
    }

    override fun finish() {
        super.finish()
        // The controller is torn down after super.finish, so requests it is still handling are
        // released when the page closes.
        controller.destory()

    }

    /**
     * The new count is worked out from the badge's current text rather than from the server. For
     * example, a badge reading "5" that is not selected becomes "6" on success. A selected badge
     * reading "5" becomes "4" and is deselected.
     */
    override fun updateLikesSuccess(data: AddLikeDataInvoke.AddLikeDataReciver) { //点赞的回调
        try {
            val textView: TextView = likeBadgeView.getBadgeTextView()
            // Text that is not a whole number makes toLong throw. The catch below then leaves the
            // badge, articleItem and presenter as they were.
            var likeValue = textView.getText().toString().toLong()
            if (likeBadgeView.isSelected) {
                if (data.state) {
                    likeValue--
                    likeBadgeView.setBadgeText(likeValue.toString())
                    ToastUtil.show(this, R.string.dianzan_fase)
                    likeBadgeView.setSelected(false)
                    articleItem.setIsSupport(0)
                } else {
                    updateLikesFault(null)
                    return
                }
            } else {
                if (data.state) {
                    likeValue++
                    likeBadgeView.setBadgeText(likeValue.toString())
                    ToastUtil.show(this, R.string.dianzan_true)
                    // With cancelSupport 0 the badge stays unselected after a like, so a later tap
                    // likes again instead of cancelling.
                    if (AppFactoryGlobalConfig.getAppServerConfigInfo(this).cancelSupport == 0) {
                        likeBadgeView.setSelected(false)
                        articleItem.setIsSupport(0)
                    } else {
                        likeBadgeView.setSelected(true)
                        articleItem.setIsSupport(1)
                    }
                } else {
                    updateLikesFault(null)
                    return
                }
            }
            // Storing the new count and flag keeps articleItem and the presenter in step with the
            // badge for the next tap.
            articleItem.setSupportCount(likeValue)
            newsLikePresenter.setIsSupport(articleItem.getIsSupport())
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun updateLikesNum(like_num: Int) {

    }

    /**
     * The message depends on the badge state: selected means a cancel attempt failed, unselected
     * means a like attempt failed.
     */
    override fun updateLikesFault(data: Any?) {
        if (likeBadgeView.isSelected()) {
            ToastUtil.show(this, R.string.cancel_dianzan_fase)
        } else {
            ToastUtil.show(this, R.string.dianzan_fail)
        }
    }

    /**
     * ID, AUTHORID and SHARE_URL name both the intent extras and the query parameters of a
     * launching URI.
     */
    companion object {
        const val ID = "id"
        const val TYPE = "TYPE"
        const val AUTHORID = "authorId"
        const val FROM_UCENTER = "FROM_UCENTER"
        const val NavigateArg = "NavigateArg"
        const val SUPPORT_COUNT = "SUPPORT_COUNT"
        const val SHARE_URL = "share_url"

        /**
         * JvmOverloads creates Java overloads for the defaulted parameters. navigate must also be
         * Parcelable, or the cast throws before anything is launched.
         */
        @JvmOverloads
        @JvmStatic
        fun startActivity(id: Long, context: Context, isFromUserCenter: Boolean = false, shareUrl: String?, authorId: String? = "", navigate: ICatalogNav) {
            val intent = Intent(context, PoliticsItemDetailActivity::class.java)
            intent.putExtra(ID, id)
            intent.putExtra(NavigateArg, navigate as Parcelable)
            intent.putExtra(AUTHORID, authorId)
            intent.putExtra(FROM_UCENTER, isFromUserCenter)
            intent.putExtra(SHARE_URL, shareUrl)
            NewsItemClickUtils.startActivity(context, intent)
        }

    }
}
