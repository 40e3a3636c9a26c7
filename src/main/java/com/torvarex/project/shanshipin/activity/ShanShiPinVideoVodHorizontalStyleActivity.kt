/*
 * Shows a video article's detail screen: a top player for the article's own video and a paged list
 * of related videos below it. The list has a header with the author avatar, name, follow toggle,
 * title and date. onCreate builds the share, collection and like helpers, then builds the list and
 * header, then starts two requests: one loads the full article and hands it to
 * VodHorizontalArticleObserver, the other fills mArticleItems for the adapter. Tapping a play icon
 * in the list moves playback into that row and pauses the top player. It also records read history
 * with the playback position of whichever video was playing before; onStop records it again. The
 * show*WithConfig and orderView overrides rearrange the bottom bar inherited from
 * StyleSetActivity. Like results come back through updateLikesSuccess and updateLikesFault, and
 * collection results through the CollectionController callbacks.
 */
package com.torvarex.project.shanshipin.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.torvarex.project.shanshipin.listadpter.ShanShiPinVideoHorizontalAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.fenralia.app.assembly.interfaces.LoadNetworkBack
import com.fenralia.app.assembly.util.DateParse
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.ArticleItemReciver
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.StyleSetActivity
import com.fenralia.app.newsmodule.adaptor.comment.x.XCommentActivity
import com.fenralia.app.newsmodule.addnewslike.LikeRefreshUtils
import com.fenralia.app.newsmodule.addnewslike.m.AddLikeDataInvoke
import com.fenralia.app.newsmodule.addnewslike.p.NewsLikePresenter
import com.fenralia.app.newsmodule.addnewslike.v.ILikesNumUpdate
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener
import com.fenralia.app.newsmodule.fragment.video.vod.VideoListPlayerUtil
import com.fenralia.app.newsmodule.model.VideoPlayHistory
import com.fenralia.app.newsmodule.model.VideoPlayObj
import com.fenralia.app.newsmodule.model.VideoPlayerListenerImpl
import com.fenralia.app.newsmodule.utils.CollectionController
import com.fenralia.app.newsmodule.utils.CollectionUtils
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.newsmodule.utils.SBShareUtils
import com.fenralia.app.newsmodule.utils.ShareGridClickUtil
import com.fenralia.app.newsmodule.utils.SpiderAttention
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.newsmodule.utils.VideoAddressGet
import com.fenralia.app.newsmodule.view.PosterShareGridPop
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.share.utils.ShareGridDataUtil
import com.fenralia.app.user.model.UserInfo
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.lanmelor.controler.LanmeLorDetailController
import com.lanmelor.details.MediaAuthorDetailActivity
import com.lanmelor.interfaces.ILanmeLorAttention

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.shanshipin_horizontal_video.*

import org.json.JSONArray
import org.json.JSONObject

/**
 * The activity acts as its own listener for share grid taps, collection callbacks, like results
 * and list play-icon taps; the helpers built in onCreate and the adapter receive `this` for these
 * roles.
 */
class ShanShiPinVideoVodHorizontalStyleActivity : StyleSetActivity(), AdapterView.OnItemClickListener, CollectionController.CollectStatusListener,
    ILikesNumUpdate ,
    PlayClickListener {
    /**
     * Built in onCreate and changed in place: onShareClick rebuilds its items each time the grid
     * opens, and onItemClick prunes them when switching to poster mode.
     */
    protected var shareGridDataUtil: SBShareUtils? = null
    protected var sharePopWindow: PosterShareGridPop? = null
    var catalogItem: CatalogItem? = null
    /**
     * Assigned in onCreate; onResume and onShareClick read it, so both depend on onCreate having
     * run first.
     */
    private lateinit var collectionController: CollectionController

    var newsLikePresenter: NewsLikePresenter? = null

    /**
     * One-based page index for getVideoList: refresh sets it to 1, load-more adds one, and a
     * failure subtracts one only while it is above 1. perPage is the page size sent with each
     * request.
     */
    var page = 1
    var perPage = 10
    /**
     * The adapter receives this same list in setRecycler, so it is changed in place and
     * notifyDataSetChanged is enough to redraw it.
     */
    var mArticleItems = ArrayList<ArticleItem>()
    /**
     * Lazy, so the helper and its recyclerView reference are only created the first time
     * onPlayIcoClick, onStop or finish touches it.
     */
    val videoPlayerListenerUtil by lazy { VideoListPlayerUtil(this,recyclerView) }

    override fun getLayoutResID(): Int {
        return R.layout.shanshipin_horizontal_video
    }

    /**
     * -0x1000000 equals 0xFF000000 as a signed ARGB int, which is opaque black.
     */
    override fun getStatusBarColor(): Int {
        return -0x1000000
    }

    override fun getBarTextColorIsDefault(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // articleItem is inherited. Most of this class dereferences it without a null check, so
        // the "data" extra must be present.
        articleItem = intent.getParcelableExtra<ArticleItem>("data")
        catalogItem = intent.getParcelableExtra<CatalogItem>("catalog")
        // Passing `this` as the listener routes check and toggle results to onCollectionStatus,
        // onCollectionOk and onCollectionErr.
        collectionController = CollectionController(this, catalogItem, articleItem, this)
        sharePopWindow = PosterShareGridPop(this)
        sharePopWindow!!.setShareGirdListener(this)
        shareGridDataUtil = SBShareUtils()

        newsLikePresenter = NewsLikePresenter(this, this)
        newsLikePresenter!!.setIsSupport(articleItem.isSupport)

        // This must come after shareGridDataUtil is created above: decideTitileBarStyle casts that
        // field to SBShareUtils, and the cast throws on null.
        decideTitileBarStyle(false, articleItem.getIsSupport(), articleItem.supportCount)
        if (articleItem != null && articleItem.getTagsflag() == 1) {
            if (AppFactoryGlobalConfig.getAppServerConfigInfo(this).otherFunction != null) {
                AppFactoryGlobalConfig.getAppServerConfigInfo(this).otherFunction.support
            }
        }
        if (newsLikePresenter != null) {
            newsLikePresenter!!.setIsSupport(articleItem.getIsSupport())
        }
        //初始化点赞数据
        NewsLikePresenter.initLikes(newsLikePresenter?.addLikeDataInvoke, likeBadgeView, likeBadgeView.badgeTextView, articleItem, this)

        // setRecycler assigns the lateinit header views, including the internal _titleTv and
        // _dateTv, and the refresh listeners. It runs before both requests start, so their results
        // find these ready.
        setRecycler()
        getData(articleItem.id.toString())
        getVideoList()
    }

    /**
     * Fetches page `page` of videos related to the current article id. Both outcomes stop the
     * refresh and load-more indicators. On success, page 1 replaces the list and later pages
     * append to it.
     */
    private fun getVideoList() {
        DataInvokeUtil.getShanShiPinVideos(articleItem.id.toString(), page, perPage, object : LoadNetworkBack<ArticleItemReciver> {
            override fun Suceess(result: ArticleItemReciver) {
                refresh.finishRefresh()
                refresh.finishLoadMore()
                try {
                    if (page == 1) {
                        mArticleItems.clear()
                    }
                    // When the meta array is absent, the loop bound falls back to 0, so nothing is
                    // added.
                    val array: JSONArray? = result.orginData.optJSONObject("data").optJSONArray("meta")
                    for (i in 0 until (array?.length() ?: 0)) {
                        //部分数据并不是当前需要的信息，就跳过
                        val jsonObject: JSONObject? = array?.optJSONObject(i)
                        // optJSONObject returns null for elements that are not JSON objects; those
                        // entries are skipped rather than parsed.
                        if (jsonObject == null) {
                            continue
                        }
                        val item = ArticleItem.parse(jsonObject)
                        mArticleItems.add(item)
                    }
                    mAdapter.loginState(null)
                    mAdapter.notifyDataSetChanged()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun Failure(result: Any) {
                // A failed page 1 leaves page at 1; a failed page 3 sets it back to 2, so the next
                // load-more asks for 3 again.
                if (page > 1) page--
                refresh.finishRefresh()
                refresh.finishLoadMore()
            }

            override fun otherData(result: String) {
            }

        }, ArticleItemReciver())
    }


    /**
     * Created with the field initializers. setRecycler later gives it the shared mArticleItems
     * list and the header view.
     */
    val mAdapter = ShanShiPinVideoHorizontalAdapter(this,this)
    /**
     * These header views are assigned only in setRecycler. Reading them before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var HeadImg: ImageView
    lateinit var nameTv: TextView
    lateinit var attention: ImageView
    internal lateinit var _dateTv: TextView
    internal lateinit var _titleTv: TextView
    /**
     * Attaches the adapter and list, then inflates the header and fills it from articleItem. It
     * also wires pull-to-refresh and load-more to getVideoList.
     */
    private fun setRecycler() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter
        mAdapter.setData(mArticleItems)
        val headerView= LayoutInflater.from(this)
            .inflate(R.layout.header_horizontal_video_activity, recyclerView, false)
        HeadImg = headerView.findViewById(R.id.header_view)
        nameTv = headerView.findViewById(R.id.text_name)
        var btn_focus: TextView = headerView.findViewById(R.id.btn_focus)
        attention = headerView.findViewById(R.id.attention)
        var titleTv: TextView = headerView.findViewById(R.id.text_title)
        var dateTv: TextView = headerView.findViewById(R.id.text_date)
        // The author block appears only when the article has a spider_user. Otherwise the avatar,
        // name and follow toggle are all set to GONE.
        if (articleItem?.getSpider_user() != null){
            HeadImg.visibility = View.VISIBLE
            nameTv.visibility = View.VISIBLE
            attention.visibility = View.VISIBLE
            setAttention()
            val startsWith: String? = articleItem?.spider_user?.userImage
            GlideUtils.loadUrl(startsWith, HeadImg, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
            nameTv.setText(articleItem.getSpider_user().getUserNickName())
            // Tapping the avatar opens MediaAuthorDetailActivity and passes the author's user id
            // as "author_id".
            HeadImg.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val intent = Intent(this@ShanShiPinVideoVodHorizontalStyleActivity, MediaAuthorDetailActivity::class.java)
                    intent.putExtra("author_id", articleItem.getSpider_user().getUserId())
                    startActivity(intent)
                }
            })

        }else{
            HeadImg.visibility = View.GONE
            nameTv.visibility = View.GONE
            attention.visibility = View.GONE
        }
        // Copies the local views into internal fields so code outside this method can reach the
        // header title and date later.
        _titleTv = titleTv
        _dateTv = dateTv

        titleTv.setText(articleItem.getTitle())

        mAdapter.setHeaderView(headerView)
        // Setting page to 1 makes the success branch clear the list before appending, so a refresh
        // replaces the contents.
        refresh.setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(it: RefreshLayout) {
                page = 1
                getVideoList()
            }

        })
        refresh.setOnLoadMoreListener(object : OnLoadMoreListener{
            override fun onLoadMore(it: RefreshLayout) {
                // The page is advanced before the request and is rolled back on failure, so a
                // failed load-more asks for that page again next time.
                page++
                getVideoList()
            }
        })
    }

    /**
     * The toggle's selected state mirrors spider_user.isAttention == 1. On tap, a logged-out user
     * is sent to login with request code 119. A logged-in user gets unfollow when isAttention is 1
     * and follow otherwise.
     */
    internal fun setAttention() {
        attention.isSelected = articleItem?.spider_user?.isAttention == 1
        attention.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val userInfo: UserInfo = UserInfo.getUserInfo(this@ShanShiPinVideoVodHorizontalStyleActivity)
                if (userInfo.isLogin) {
                    // The branch reads the model field rather than the view. That field changes
                    // only in the success callbacks below, so a failed request leaves the next tap
                    // choosing the same action.
                    if (articleItem?.spider_user?.isAttention == 1) {
                        // If userId is null, let skips the call and the tap does nothing.
                        articleItem?.spider_user?.userId?.let { unAttention(UserInfo.getUserInfo(this@ShanShiPinVideoVodHorizontalStyleActivity).cmsAccessToken, it) }
                    } else {
                        articleItem?.spider_user?.userId?.let { attention(UserInfo.getUserInfo(this@ShanShiPinVideoVodHorizontalStyleActivity).cmsAccessToken, it) }
                    }
                } else {
                    LoginUtils.invokeLogin(this@ShanShiPinVideoVodHorizontalStyleActivity, Intent(), 119)
                }

            }
        })
    }

    /**
     * Sends a follow request for the author. On success it marks the model and the button as
     * followed and posts the new state on the event bus.
     */
    private fun attention(access_token: String, attentionUserId: String){
        LanmeLorDetailController().attention(access_token, attentionUserId, object : ILanmeLorAttention {
            override fun updateAttention(hasAttention: Boolean) {
                // State changes only in the success callback; errors leave the button as it was and
                // show a toast.
                articleItem?.spider_user?.isAttention = 1
                attention.isSelected = true
                // The bus key is the prefix plus the user id, so for id "42" the key is
                // "SPIDER_USER_ATTENTION42". Only observers of that one author's key receive the
                // update.
                LiveEventBus.get<SpiderAttention>("SPIDER_USER_ATTENTION" + attentionUserId).post(SpiderAttention(attentionUserId,articleItem?.spider_user?.isAttention!!))
            }

            override fun updateAttentionError() {
                ToastUtil.show(this@ShanShiPinVideoVodHorizontalStyleActivity, "关注失败")
            }

            override fun updateAttentionError(msg: String?) {
                // A null or empty server message falls back to the fixed failure text.
                ToastUtil.show(this@ShanShiPinVideoVodHorizontalStyleActivity, if (msg.isNullOrEmpty()) "关注失败" else msg)
            }

        })
    }

    /**
     * Mirror of attention(): on success it sets isAttention to 0, deselects the button and posts 0
     * on the same per-author key.
     */
    private fun unAttention(access_token: String, attentionUserId: String){
        LanmeLorDetailController().unAttention(access_token, attentionUserId, object : ILanmeLorAttention {
            override fun updateAttention(hasAttention: Boolean) {
                articleItem?.spider_user?.isAttention = 0
                attention.isSelected = false
                LiveEventBus.get<SpiderAttention>("SPIDER_USER_ATTENTION" + attentionUserId).post(SpiderAttention(attentionUserId,articleItem?.spider_user?.isAttention!!))

            }

            override fun updateAttentionError() {
                ToastUtil.show(this@ShanShiPinVideoVodHorizontalStyleActivity, "取消关注失败")
            }

            override fun updateAttentionError(msg: String?) {
                ToastUtil.show(this@ShanShiPinVideoVodHorizontalStyleActivity, if (msg.isNullOrEmpty()) "取消关注失败" else msg)
            }

        })
    }

    /**
     * Runs the blocking article request on the io scheduler and delivers the returned string on
     * the main thread to VodHorizontalArticleObserver.
     */
    private fun getData(id: String) {
        Observable.create(ObservableOnSubscribe<String> { e ->
            val obj = DataInvokeUtil.sysGetArticleByIdWithUid(
                id,
                "",
                UserInfo.getUserInfo(this@ShanShiPinVideoVodHorizontalStyleActivity).getUserid(),
                1,
                1
            )
            e.onNext(obj)
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(VodHorizontalArticleObserver(this))
    }

    /**
     * Saves a read record that carries playback history. When a record already exists, its stored
     * extendField is parsed back into a VideoPlayHistory, so earlier fields are kept and only date
     * and time are refreshed. Example: a saved time of 30000 with position 0 stays 30000, and
     * position 45000 replaces it. catalogItem must be non-null here, because the parentId
     * assignment dereferences it with !!.
     */
    private fun addViewHistory(position: Long,articleItem: ArticleItem){
        val readItem = CollectionUtils.getReadItem(this, articleItem)
        val history = if (readItem != null) {
            VideoPlayHistory.parse("" + ArticleItem.parse(readItem.newsContent).extendField)
        } else {
            VideoPlayHistory()
        }

        history.date = DateParse.getNowDate(null)
        if (position > 0) {
            history.time = position
        }
        articleItem.extendField = history.toString()
        articleItem.parentId = catalogItem!!.catid
        CollectionUtils.addReadRecord(this, articleItem)
    }


    /**
     * The list item most recently played inline. While it is null, the top player's article is the
     * one whose position gets recorded.
     */
    private var lastArticleItem: ArticleItem?=null


    /**
     * 设置视频播放器
     * @param articleItem
     */
    internal fun setVideoPlayer(articleItem: ArticleItem?) {
        if (articleItem == null) {
            return
        }
        // Hides the bottom back bar while the player is full screen and shows it again when the
        // player leaves full screen.
        videoPlayer.setOnPlayerListener(object : VideoPlayerListenerImpl() {
            override fun ontoggleFullScreen(currentMediaIndex: Int, isFullScreen: Boolean) {
                super.ontoggleFullScreen(currentMediaIndex, isFullScreen)
                val bottomBackLayout = findViewById<ConstraintLayout>(R.id.bottomBackLayoutContainer)
                bottomBackLayout.visibility = if (isFullScreen) View.GONE else View.VISIBLE
            }
        })
        val video = articleItem.video
        val mJsonObject: JSONObject
        // The video field holds either a JSON array or a single object. For "[{...},{...}]" only
        // the first element is used; any other text is parsed as one object.
        if (video.startsWith("[")) {
            val jsonArray = JSONArray(articleItem.getVideo())
            //取数组中的第一个视频对象
            mJsonObject = jsonArray.optJSONObject(0)
        } else {
            mJsonObject = JSONObject(articleItem.getVideo())
        }
        // One cdnConfigEncrypt value from the video object is copied onto every quality line built
        // below.
        val cdnEncypt = mJsonObject.optString("cdnConfigEncrypt")
        val jsonArray_video = VideoAddressGet.getAddress(mJsonObject)
        val videoPlayObj = VideoPlayObj()
        videoPlayObj.setTitle(articleItem.getTitle())
        videoPlayObj.setVID(articleItem.getVid())
        videoPlayObj.setCdn_iv(AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv)
        videoPlayObj.setCdn_key(AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key)
        var j = 0
        // A null address array skips the loop. Entries with an empty "url" are dropped, so the
        // media item list can end up empty.
        while (jsonArray_video != null && j < jsonArray_video.length()) {
            val eachObj = jsonArray_video.optJSONObject(j)
            val lineItem = VideoPlayObj.VideoLineItem()
            lineItem.setAddress(eachObj.optString("url"))
            lineItem.setQuality(eachObj.optString("title"))
            lineItem.setCdnEncypt(cdnEncypt)
            if (!TextUtils.isEmpty(lineItem.address)) {
                videoPlayObj.getMediaItem().add(lineItem)
            }
            j++
        }
        // Clearing first leaves the player holding exactly one media object: this article's.
        videoPlayer.getMediaObjs().clear()
        videoPlayer.addMediaObjs(videoPlayObj)
        if (videoPlayObj.getMediaItem().size > 0) {
            videoPlayer.playobj(0)
        }
    }

    override fun onPause() {
        super.onPause()
        if (videoPlayer != null) {
            // pagePause is set before pause so the player can tell a page-level pause from a user
            // pause.
            videoPlayer.pagePause = true
            videoPlayer.pause()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (videoPlayer != null) {
            videoPlayer.stop()
        }
    }

    protected fun intoComment() {
        val intent = Intent()
        // This nulls the content on the shared articleItem itself, not on a copy, so later reads
        // of articleItem.content in this activity also see null.
        articleItem.setContent(null)

        intent.putExtra("data",articleItem)
        intent.setClass(
            this,
            XCommentActivity::class.java
        )

        startActivity(intent)
    }

    override fun onLetMeSayClick() {
        // Opens the inline comment dialog for the current article, anchored on the root view.
        commentDialogFram.articleItem = this.articleItem
        commentDialogFram.show(mRootView)
    }

    override fun onCommentClick() {
        intoComment()
    }


    /**
     * Rebuilds the share grid from its base items each time it opens, and does nothing while the
     * popup is already showing. It removes Comment, relabels Collection from the current
     * collection state, and colors the Likes badge. It swaps in the poster item when is_poster is
     * 1 and sets the like state before showing the popup.
     */
    override fun onShareClick() {
        if (sharePopWindow != null) {
            if (sharePopWindow!!.isShowing()) {
                return
            }
            sharePopWindow!!.isPosterShareMode = false
            if (shareGridDataUtil != null) {
                (shareGridDataUtil as SBShareUtils).initBaseShareGridData(this)
            }
            if (shareGridDataUtil != null) {
                (shareGridDataUtil as SBShareUtils).removeGridItem(ShareGridDataUtil.Comment)
            }
            if (articleItem != null) {
                if ((collectionController.isCollected)) {
                    if (shareGridDataUtil != null) {
                        (shareGridDataUtil as SBShareUtils).setGridItemLable(
                                ShareGridDataUtil.Collection,
                                ShareGridDataUtil.CancelCollection
                        )
                    }
                } else {
                    if (shareGridDataUtil != null) {
                        (shareGridDataUtil as SBShareUtils).setGridItemLable(
                                ShareGridDataUtil.Collection,
                                ShareGridDataUtil.Collection
                        )
                    }
                }
            }
            val appServerConfigInfo = AppFactoryGlobalConfig
                    .getAppServerConfigInfo(this)
            val mainColor = appServerConfigInfo.mainColor
            if (shareGridDataUtil != null) {
                (shareGridDataUtil as SBShareUtils).setGridItemBadgeViewColor(ShareGridDataUtil.Likes, mainColor)
            }
            val posterShareBean = AppFactoryGlobalConfig
                    .getAppServerConfigInfo(this).share_poster
            if (posterShareBean != null) {
                // The poster item is removed before it is added, so the grid holds one poster
                // entry.
                if ((posterShareBean.is_poster == 1)) {
                    if (shareGridDataUtil != null) {
                        (shareGridDataUtil as SBShareUtils).removeGridItem(SBShareUtils.SharePoster)
                    }
                    if (shareGridDataUtil != null) {
                        (shareGridDataUtil as SBShareUtils).addPosterShareItem()
                    }
                    // Keeping the popup open after a tap lets onItemClick switch it to poster mode
                    // in place.
                    sharePopWindow!!.clickDismiss = false
                }
            }
            if (shareGridDataUtil != null) {
                (shareGridDataUtil as SBShareUtils).initLike(ShareGridDataUtil.Likes, articleItem.getIsSupport(), articleItem.supportCount)
            }
            sharePopWindow!!.setShareGridAdaptorData(shareGridDataUtil?.BaseShareGridData)
            sharePopWindow!!.show(mRootView)
        }
    }

    override fun onCollectClick() {
        // The button stays disabled until one of the collection callbacks below re-enables it,
        // which blocks repeated taps during a request.
        bottomCollectionBtn.setEnabled(false)
        collectionController.collection()
    }





    /**
     * Handles a tap on the share grid in one of three cases. Tapping the poster item prunes the
     * grid to sharing targets plus save-image and switches the popup to poster mode. A tap in
     * poster mode saves or shares the poster image. Any other tap dismisses the popup and hands
     * off to ShareGridClickHandle. position always indexes the current BaseShareGridData, which
     * changes after the poster switch.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if ((SBShareUtils.SharePoster == (shareGridDataUtil as SBShareUtils).BaseShareGridData.get(position).label)) {
            (shareGridDataUtil as SBShareUtils).removeGridItem(SBShareUtils.SharePoster)
            (shareGridDataUtil as SBShareUtils).removeGridItem(ShareGridDataUtil.Comment)
            (shareGridDataUtil as SBShareUtils).removeGridItem(SBShareUtils.CopyLink)
            (shareGridDataUtil as SBShareUtils).removeGridItem(SBShareUtils.Collection)
            (shareGridDataUtil as SBShareUtils).removeGridItem(SBShareUtils.CancelCollection)
            (shareGridDataUtil as SBShareUtils).removeGridItem(SBShareUtils.Likes)
            (shareGridDataUtil as SBShareUtils).addSavePosterImage()
            sharePopWindow!!.setShareGridAdaptorData((shareGridDataUtil as SBShareUtils).BaseShareGridData)
            sharePopWindow!!.updateData(
                AppFactoryGlobalConfig.getAppServerConfigInfo(this).share_poster,
                articleItem
            )
            sharePopWindow!!.isPosterShareMode = true
            return
        }
        if (sharePopWindow!!.isPosterShareMode) {
            if ((SBShareUtils.Save2Phone == (shareGridDataUtil as SBShareUtils).BaseShareGridData.get(position).label)) {
                sharePopWindow!!.saveImage()
            } else {
                // The label must have an entry in shareMediaMap, because the !! throws otherwise.
                sharePopWindow!!.shareImage(ShareGridClickUtil.shareMediaMap.get((shareGridDataUtil as SBShareUtils).BaseShareGridData.get(position).label)!!)
            }
        } else {
            sharePopWindow!!.dismiss()
            ShareGridClickUtil.ShareGridClickHandle(
                collectionController, shareGridDataUtil as ShareGridDataUtil?,
                position, articleItem, catalogItem, this, null, this
            )
        }
    }

    /**
     * Every collection callback re-enables the button disabled in onCollectClick; the success and
     * status callbacks also redraw its icon.
     */
    override fun onCollectionErr(msg: String?) {
        bottomCollectionBtn.setEnabled(true)
    }

    override fun onCollectionOk(isCollection: Boolean, err: String?) {
        bottomCollectionBtn.setEnabled(true)
        showCollectionBtnStatus(isCollection)
    }

    override fun onCollectionStatus(isCollection: Boolean) {
        bottomCollectionBtn.setEnabled(true)
        showCollectionBtnStatus(isCollection)
    }

    override fun onLikeClick() {
    }

    /**
     * Swaps the collect icon between its collected and uncollected drawables.
     */
    protected fun showCollectionBtnStatus(collected: Boolean) {
        if (collected) {
            bottomCollectionBtn.setImageResource(R.drawable.common_collected_2)
        } else {
            bottomCollectionBtn.setImageResource(R.drawable.common_un_collect_2)
        }
    }


    /**
     * The comment area is shown only when isShowComment allows it. Its badge text is always set
     * but only made visible for counts above 0. The share grid's like item then takes the passed
     * support state and count.
     */
    protected fun decideTitileBarStyle(isInit: Boolean, isSupport: Int, supportCount: Long) {
        if (isShowComment(articleItem)) {
            showCommentRelativeView(true)
            commentBadgeView.setBadgeText("" + articleItem.getCommentCount())
            if (articleItem.getCommentCount() > 0) {
                commentBadgeView.showBadgeText(true)
            }
        } else {
            showCommentRelativeView(false)
        }
        (shareGridDataUtil as SBShareUtils).initLike(ShareGridDataUtil.Likes, isSupport, supportCount)
    }

    override fun updateLikesNum(value: Int) {

    }

    /**
     * A selected like badge means the failed request was an unlike, so the cancel-failed message
     * is shown.
     */
    public override fun updateLikesFault(o: Any?) {
        if ((likeBadgeView.isSelected())) {
            ToastUtil.show(this, R.string.cancel_dianzan_fase)
        } else {
            ToastUtil.show(this, R.string.dianzan_fail)
        }
    }

    /**
     * Derives the new count from the badge's current text. If the text does not parse, the catch
     * leaves everything unchanged. When the response state is false, the fault message is shown
     * and nothing else changes. A like adds 1; when the server config cancelSupport is 0, the
     * badge stays unselected and isSupport stays 0. An unlike subtracts 1 and deselects.
     */
    override fun updateLikesSuccess(o: AddLikeDataInvoke.AddLikeDataReciver?) {
        try {
            var number: Int
            val badgeTextView = likeBadgeView.badgeTextView
            number = Integer.parseInt(badgeTextView.getText().toString())
            val isLike = likeBadgeView.isSelected()
            if (!(isLike)) {
                if (!o!!.state) {
                    updateLikesFault(null)
                    return
                }
                number += 1
                this.likeBadgeView.setBadgeText("" + number)
                if (AppFactoryGlobalConfig
                        .getAppServerConfigInfo(
                                this
                        )
                        .cancelSupport == 0
                ) {
                    likeBadgeView.setSelected(false)
                    articleItem.setIsSupport(0)
                } else {
                    likeBadgeView.setSelected(true)
                    articleItem.setIsSupport(1)
                }
            } else {
                if (!o!!.state) {
                    updateLikesFault(null)
                    return
                }
                number -= 1
                this.likeBadgeView.setBadgeText("" + number)
                likeBadgeView.setSelected(false)
                articleItem.setIsSupport(0)
            }
            // Example: liking from "5" gives 6 and the badge stays visible; unliking from "1"
            // gives 0 and the badge text is hidden.
            if (number <= 0) {
                this.likeBadgeView.showBadgeText(false)
            } else {
                this.likeBadgeView.showBadgeText(true)
            }
            articleItem.setSupportCount(number.toLong())
            // Keeps the presenter's support flag in step, so the next tap sends the right action.
            newsLikePresenter!!.setIsSupport(articleItem.getIsSupport())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()

        // On every resume, the collection state and like state are fetched again, so changes made
        // on other screens show here.
        collectionController.checkCollection()
        LikeRefreshUtils.getLikeStatus(
                this,
                articleItem.getId(),
                newsLikePresenter!!,
                1,
                null,
                likeBadgeView
        )
    }

    /**
     * Releases the inline player helper and the like data invoke when the activity is finished.
     */
    override fun finish() {
        super.finish()
        videoPlayerListenerUtil.onDestroy()
        newsLikePresenter?.let { it.addLikeDataInvoke.destory() }
    }

    /**
     * Moves playback into the tapped row's container; the callback passed in opens the item's
     * detail page with its parentId set. The top player is then paused. The position of whichever
     * video was playing before is saved to history: the page article read from videoPlayer if no
     * row has played yet, otherwise the previous row read from the helper's player. Finally the
     * tapped item becomes lastArticleItem.
     */
    override fun onPlayIcoClick(rootView: View, container: ViewGroup, item: ArticleItem) {
        // The third argument is true only when the item has a non-empty goodsID.
        videoPlayerListenerUtil.setPlayerContainer(rootView,container, !TextUtils.isEmpty(item.goodsID)){
           item.setParentId(catalogItem?.catid)
            NewsItemClickUtils.OpenItemNewsHandle(
                    this,
                    item.getType(),
                    item,
                    catalogItem
            )
        }
        videoPlayerListenerUtil.setVideoDetail("${catalogItem?.catid}",item)

        if (videoPlayer != null) {
            videoPlayer.pagePause = true
            videoPlayer.pause()
            if (lastArticleItem == null) {
                val getcurrentPlayPosition: Long = videoPlayer.getcurrentPlayPosition()
                addViewHistory(getcurrentPlayPosition, articleItem)
            } else {
                val getcurrentPlayPosition: Long = videoPlayerListenerUtil.getPlayer().getcurrentPlayPosition()

                addViewHistory(getcurrentPlayPosition, lastArticleItem!!)
            }
            lastArticleItem = item
        }

    }

    override fun layoutBottomView(laymeSayShow: Boolean) {
        // Each of the comment, like, collect and share cells gets the same reset: zero minimum
        // width, wrap_content width and weight 0. The cells then size to their content instead of
        // sharing the bar width.
        val mLinearCommentLayout = findViewById<LinearLayout>(R.id.linear_comment_layout)
        mLinearCommentLayout.minimumWidth = 0
        var lps = mLinearCommentLayout.layoutParams as LinearLayout.LayoutParams
        lps.width = ViewGroup.LayoutParams.WRAP_CONTENT
        lps.weight = 0F
        mLinearCommentLayout.layoutParams = lps
        val mLinearLikeLayout = findViewById<LinearLayout>(R.id.linear_like_layout)
        mLinearLikeLayout.minimumWidth = 0
        lps = mLinearLikeLayout.layoutParams as LinearLayout.LayoutParams
        lps.width = ViewGroup.LayoutParams.WRAP_CONTENT
        lps.weight = 0F
        mLinearLikeLayout.layoutParams = lps
        val mLinearCollectLayout = findViewById<LinearLayout>(R.id.linear_collect_layout)
        mLinearCollectLayout.minimumWidth = 0
        lps = mLinearCollectLayout.layoutParams as LinearLayout.LayoutParams
        lps.width = ViewGroup.LayoutParams.WRAP_CONTENT
        lps.weight = 0F
        mLinearCollectLayout.layoutParams = lps
        val mLinearShareLayout = findViewById<LinearLayout>(R.id.linear_share_layout)
        mLinearShareLayout.minimumWidth = 0
        lps = mLinearShareLayout.layoutParams as LinearLayout.LayoutParams
        lps.width = ViewGroup.LayoutParams.WRAP_CONTENT
        lps.weight = 0F
        mLinearShareLayout.layoutParams = lps
    }

    /**
     * Rebuilds the bottom bar in a fixed order. LinkedHashSet keeps insertion order. Ids missing
     * from the map are skipped. Views not listed here are left out, since removeAllViews cleared
     * the bar first.
     */
    override fun orderView() {
        val map = prepareOriginalViewMap()
        bottomBarLayout.removeAllViews()
        val set: LinkedHashSet<String> = LinkedHashSet<String>()
        set.add("good_button")
        set.add("comment_box")
        set.add("comment_button")
        set.add("collection_button")
        set.add("share_button")
        for (id in set) {
            val v = map.remove(id)
            if (v != null) {
                bottomBarLayout.addView(v)
            }
        }
    }

    override fun showBottomBack(show: Boolean) {
        // The bottom back button is always hidden, whatever the config flag says.
        showView(false, bottomBack)
    }

    override fun showShareWithConfig(show: Boolean) {
        // The share cell is always hidden from the bottom bar. Sharing moves to the share icon on
        // the player's control bar, which calls onShareClick.
        showView(false, bottomBarLayout.findViewById(R.id.linear_share_layout))

        // 在控制条上显示分享按钮
        val shareIco = videoPlayer.controlBarViewControl.shareIco
        shareIco.setVisibility(View.VISIBLE)
        videoPlayer.controlBarViewControl.shareIco.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onShareClick()
            }
        })
    }

    override fun showCollectWithConfig(show: Boolean) {
        // The collect and comment cells are forced visible, whatever the config flag says.
        showView(true, bottomBarLayout.findViewById(R.id.linear_collect_layout))
    }

    override fun showCommentButtonWithConfig(show: Boolean) {
        showView(true, bottomBarLayout.findViewById(R.id.linear_comment_layout))
    }

    override fun showLetMeSayWithConfig(show: Boolean) {
        // Restyles the input hint: no side margins, start-aligned and vertically centered, gray
        // text at dimen12 pixels, then layoutBottomView shrinks the neighbouring cells.
        showView(true, tvLetmeSay)
        var lps = tvLetmeSay.layoutParams as LinearLayout.LayoutParams
        lps.setMarginStart(0)
        lps.setMarginEnd(0)
        tvLetmeSay.layoutParams = lps
        tvLetmeSay.gravity = (Gravity.START or Gravity.CENTER_VERTICAL)
        tvLetmeSay.background = ContextCompat.getDrawable(this, R.drawable.ssp_say_shape)
        tvLetmeSay.setTextColor(Color.parseColor("#FF999999"))
        tvLetmeSay.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.dimen12))
        layoutBottomView(show)
    }

    override fun showLikeButtonWithConfig(show: Boolean) {
        // The like cell is always shown, and the badge is switched to its video icon set.
        showView(true, bottomBarLayout.findViewById(R.id.linear_like_layout))
        likeBadgeView.needNewVideoIco = true
        likeBadgeView.needNewIcon = false
    }

    override fun onStop() {
        super.onStop()

        // Saves the playback position of whatever is current. With no row played yet, the page
        // article's position is read from videoPlayer. Otherwise the last row's position is read
        // from the helper's player, and nothing is saved when that player is null.
        if (lastArticleItem == null) {
            val getcurrentPlayPosition: Long = videoPlayer.getcurrentPlayPosition()
            addViewHistory(getcurrentPlayPosition, articleItem)
        } else {
            videoPlayerListenerUtil.getPlayer()?.let {
                val getcurrentPlayPosition = it.getcurrentPlayPosition()
                addViewHistory(getcurrentPlayPosition, lastArticleItem!!)
            }
        }
    }
}
