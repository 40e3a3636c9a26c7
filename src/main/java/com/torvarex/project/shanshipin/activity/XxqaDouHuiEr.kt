/*
 * Shows a vertically paged, full-screen video feed built from a list of article items passed in
 * the Intent, with one item per page and the snapped item as the one that plays. Each time the
 * snapped page changes, playItemVideo resets the overlay (progress, title, summary, likes, author
 * and follow button), records reads and history, and asks for fresh details. When the user nears
 * the end of the list and a column id is set, the next page is fetched and appended in success.
 * Follow state is kept in step across screens through LiveEventBus channels keyed by author id. A
 * Handler loop pauses the player after the screen is paused.
 */
package com.torvarex.project.shanshipin.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.torvarex.project.shanshipin.listadpter.XxqaDHEAdapter
import com.google.android.graphics.SelectStateDrawable
import com.jaeger.library.StatusBarUtil
import com.jeremyliao.liveeventbus.LiveEventBus
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.cloud.ijkplayersdk.untils.Tools
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.ArticleItemReciver
import com.fenralia.app.model.news.ArticleListData
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.HandleDataCollectActivity
import com.fenralia.app.newsmodule.adaptor.comment.x.XCommentActivity
import com.fenralia.app.newsmodule.addnewslike.LikeRefreshUtils
import com.fenralia.app.newsmodule.addnewslike.m.AddLikeDataInvoke
import com.fenralia.app.newsmodule.addnewslike.p.NewsLikePresenter
import com.fenralia.app.newsmodule.addnewslike.v.ILikesNumUpdate
import com.fenralia.app.newsmodule.model.VideoPlayerListenerImpl
import com.fenralia.app.newsmodule.utils.BehaviorInvoker
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.NewsDetailInvoker
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.newsmodule.utils.NewsListDataInvoker
import com.fenralia.app.newsmodule.utils.ReadStatusInvoker
import com.fenralia.app.newsmodule.utils.ShareGridPopUtils
import com.fenralia.app.newsmodule.utils.SpiderAttention
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.user.model.UserInfo
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.lanmelor.controler.LanmeLorDetailController
import com.lanmelor.interfaces.ILanmeLorAttention
import java.io.Serializable

/**
 * Acts as the callback for three sources: list pages arrive in success and fault, like results in
 * the ILikesNumUpdate methods, and follow events in onChanged.
 */
class XxqaDouHuiEr : HandleDataCollectActivity(), DataInvokeCallBack<ArticleListData>,
    ILikesNumUpdate, Observer<SpiderAttention> {
    companion object {

        /**
         * Clears content, customColumns, customColumn and movie on the caller's own items, not on
         * copies, so the extra stays smaller. This screen never sees those fields. The extras use
         * Intent constants as keys, and onCreate reads them back with the same keys.
         */
        @JvmStatic
        fun startActivity(
            context: Context,
            videoArray: ArrayList<ArticleItem>,
            currentItemIndex: Int,
            navigateId: String,
            pageIndex: Int
        ) {
            val intent = Intent(context, XxqaDouHuiEr::class.java)
            for (item in videoArray) {
                item.content = null
                item.customColumns = null
                item.customColumn = null
                item.movie = null
            }
            intent.putExtra(Intent.ACTION_ATTACH_DATA, videoArray as Serializable)
            intent.putExtra(Intent.EXTRA_ASSIST_UID, navigateId)
            intent.putExtra(Intent.EXTRA_INDEX, pageIndex)
            intent.putExtra(Intent.EXTRA_UID, currentItemIndex)
            context.startActivity(intent)
        }
    }

    override fun getLayoutResID(): Int {
        return R.layout.xxqa_activity_douhuier
    }

    var videoDuration: TextView? = null
    var seekbar: SeekBar? = null
    var share: View? = null
    var title: TextView? = null
    var likeCount: TextView? = null
    var likeImage: ImageView? = null

    /**
     * Reports a read for each item once playItemVideo starts it.
     */
    var mBehaviorInvoker =
        BehaviorInvoker(null)


    override fun getFitSystemWindow(): Boolean {
        return false
    }

    override fun getStatusBarColor(): Int {
        return Color.TRANSPARENT
    }

    var recyclerView: RecyclerView? = null
    var navigateId: String? = null
    /**
     * Page size sent with every list request.
     */
    val pageSize: Int = 15
    var haveMore = true
    /**
     * Index of the last requested page. preloadNextPageData increments it before a request, and
     * fault decrements it, so a failed page is asked for again on the next preload.
     */
    var pageIndex = -1
    /**
     * Snaps each fling to exactly one item, and the scroll listener asks it for the page that is
     * showing.
     */
    var snapHelper: SnapHelper = PagerSnapHelper()
    var linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
    /**
     * Adapter position of the playing item. It is -1 when the Intent has none, and then nothing
     * plays at start.
     */
    var currentItemIndex = 0
    var currentId: Long = -1
    var refresh: SmartRefreshLayout? = null
    var newsLikePresenter: NewsLikePresenter? = null

    //文章详情接口
    var newsDetailDataInvoker: NewsDetailInvoker? = null

    //文章列表接口
    var dataInvoker: NewsListDataInvoker? = null
    /**
     * Assigned in onCreate before any listener or callback that reads it can run.
     */
    lateinit var adaper: XxqaDHEAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter gets this activity both as context and as the ILikesNumUpdate target, so
        // like results come back to updateLikesSuccess and updateLikesFault.
        newsLikePresenter = NewsLikePresenter(this, this)
        findViewById<View>(R.id.image_top_back)?.apply {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    finish()
                }
            })
        }
        videoDuration = findViewById<TextView>(R.id.videoDuration)
        seekbar = findViewById<SeekBar>(R.id.seekbar)
        share = findViewById<View>(R.id.share)
        title = findViewById<TextView>(R.id.title)
        likeCount = findViewById<TextView>(R.id.likeCount)
        likeImage = findViewById<ImageView>(R.id.likeImage)
        // The like icon is one drawable that switches between the normal and the selected image
        // with the view's selected state, and both images take the theme tint. A missing resource
        // throws here.
        var del: Drawable = ContextCompat.getDrawable(this, R.drawable.douhuier_like_normal)!!
        var sel: Drawable = ContextCompat.getDrawable(this, R.drawable.douhuier_like_select)!!
        val tintColor = DefaultBgUtil.getTintColor(this)
        var selectStateDrawable = SelectStateDrawable(del, sel, tintColor)
        likeImage?.setImageDrawable(selectStateDrawable)

        navigateId = intent.getStringExtra(Intent.EXTRA_ASSIST_UID)
        pageIndex = intent.getIntExtra(Intent.EXTRA_INDEX, -1)
        currentItemIndex = intent.getIntExtra(Intent.EXTRA_UID, -1)
        // Only a non-null empty id turns paging off. A null id leaves haveMore true, because
        // null?.isEmpty() == true is false.
        if (navigateId?.isEmpty() == true) haveMore =
            false //没有绑定栏目，不主动加载数据
        refresh = findViewById<SmartRefreshLayout>(R.id.refresh)
        // All pull gestures are switched off, so more pages load only from playItemVideo.
        refresh?.setEnableRefresh(false)
        refresh?.setEnableLoadMore(false)
        refresh?.setEnableAutoLoadMore(false)
        findViewById<ImageView>(R.id.comment).setOnClickListener {
            // Opens comments for the current article under the "data" key. Nothing happens while
            // no item has been played yet.
            articleItem?.let { item ->
                val intent = Intent()
                intent.putExtra("data", item as Parcelable)
                intent.setClass(this, XCommentActivity::class.java)
                startActivity(intent)
            }

        }
        refresh?.refreshHeader?.setPrimaryColors(0xff000000.toInt())
        refresh?.refreshFooter?.setPrimaryColors(0xff000000.toInt())

        recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView?.layoutManager = linearLayoutManager
        snapHelper.attachToRecyclerView(recyclerView)
        adaper = XxqaDHEAdapter(this)
        adaper?.videoPlayerListener = (object : VideoPlayerListenerImpl() {
            // Called repeatedly during playback. It sets the bar's max to the duration and its
            // progress to the current time, shows both as formatted "current/total" text, and
            // applies the dark status bar again each time.
            override fun onVideoTimeUpdate(currentTime: Int, duration: Int) {
                super.onVideoTimeUpdate(currentTime, duration)
                val ssp = Tools.convertTimeFormat(currentTime, false)
                val player = Tools.convertTimeFormat(duration, false)
                seekbar?.setMax(duration)
                seekbar?.setProgress(currentTime)
                videoDuration?.setText("$ssp/$player")
                StatusBarUtil.setDarkMode(this@XxqaDouHuiEr)
            }
        })

        var videoArray =
            intent.getParcelableArrayListExtra<ArticleItem>(Intent.ACTION_ATTACH_DATA)
        // Data from the Intent replaces the adapter's list only when the extra is present.
        videoArray?.let {
            adaper!!.data = videoArray!!
        }
        adaper!!.currentPlayIndex = currentItemIndex
        recyclerView?.setAdapter(adaper)
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Acts only once scrolling stops. For example, a swipe from page 3 that settles on 4
            // sets currentItemIndex to 4 and plays it, while a fling that snaps back to 3 changes
            // nothing.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    snapHelper.findSnapView(linearLayoutManager)?.let {
                        val position = linearLayoutManager.getPosition(it)
                        if (position != currentItemIndex) {
                            currentItemIndex = position
                            com.tencent.mm.opensdk.utils.Log.w("XXQA", "切换视频:$position")
                            playItemVideo()
                        }
                    }
                }
            }
        })
        StatusBarUtil.setDarkMode(this)
        dataInvoker = NewsListDataInvoker(
            this
        )
        // The reply may come after the user has already swiped on. If it is still for the current
        // item, the like and comment counts on screen are refreshed. Otherwise only the matching
        // item's supportCount in the list is updated, so it shows correctly when reached.
        newsDetailDataInvoker = NewsDetailInvoker(object :
            DataInvokeCallBack<ArticleItemReciver?> {
            override fun success(data: ArticleItemReciver?) {
                val articleItem = data?.articleItem
                if (articleItem != null) {
                    if (articleItem.id == this@XxqaDouHuiEr.articleItem.id) {
                        this@XxqaDouHuiEr.articleItem.supportCount = articleItem.supportCount
                        likeCount?.setText("${articleItem.supportCount}")
                        // INVISIBLE keeps the text's space in the layout, so the icon does not
                        // shift when the count is hidden.
                        if (articleItem.supportCount <= 0) {
                            likeCount?.visibility = View.INVISIBLE
                        } else {
                            likeCount?.visibility = View.VISIBLE
                        }
                        val commentTextView = findViewById<TextView>(
                            R.id.commentCount
                        )
                        commentTextView.setText(articleItem.commentCount_format)

                    } else {
                        adaper?.data?.let { list ->
                            for (item in list) {
                                if (item.id == articleItem.id) {
                                    item.supportCount = articleItem.supportCount
                                }
                            }
                        }
                    }
                }
            }

            override fun fault(data: Any?) {

            }
        })
        // Scrolls to the starting item before playing it, so the played item is the one on screen.
        if (currentItemIndex >= 0 && currentItemIndex != adaper!!.itemCount) {
            adaper!!.currentPlayIndex = currentItemIndex
            recyclerView?.scrollToPosition(currentItemIndex)
            playItemVideo()
        }

        // progress is reset to -1 when a drag starts, and a seek happens only if the drag ended
        // above 0. Dropping the thumb at 30000 calls seek(30000), in the same units as the
        // duration used for the bar's max, while dropping it at 0 does not seek.
        seekbar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            var progress = -1
            override fun onProgressChanged(seekBar: SeekBar?, pos: Int, fromUser: Boolean) {
                progress = pos
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                progress = -1
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                if(progress > 0) {
                    adaper.player?.seek(progress.toLong())
                }
            }
        })
      // A single empty catalog item is shared by both share buttons.
      val catalogItem=CatalogItem()
        // The share button and the top "more" button open the same share popup for the item at
        // currentItemIndex when tapped.
        share?.setOnClickListener {
            ShareGridPopUtils.show(
                this,
                adaper.getItem(currentItemIndex),
                catalogItem,
                true,
                false,
                window.decorView.rootView
            )
        }
        findViewById<ImageView>(R.id.topMore)?.setOnClickListener {
            ShareGridPopUtils.show(
                this,
                adaper.getItem(currentItemIndex), catalogItem,
                true,
                false,
                window.decorView.rootView
            )
        }
        onPageStart()
    }

    /**
     * Both outcomes are only logged, so a failed read report has no effect on the screen.
     */
    var readStatusInvoker: ReadStatusInvoker = ReadStatusInvoker(object:DataInvokeCallBack<BaseMessageReciver>{
        override fun success(data: BaseMessageReciver?) {
            Log.d(TAG, "readStatusInvoker success")
        }
        override fun fault(data: Any) {
            Log.d(TAG, "readStatusInvoker fault")
        }

    })


    /**
     * When the article has an author, the avatar and follow button are shown, with a default logo
     * while the image loads or if it fails. Otherwise both are removed from the layout.
     */
    private fun showSpiderInfo() {
        if (articleItem?.spider_user != null) {
            findViewById<ImageView>(R.id.userIcon).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.attention).visibility = View.VISIBLE
            GlideUtils.loadUrl(
                articleItem!!.spider_user.userImage,
                findViewById<ImageView>(R.id.userIcon),
                null,
                ContextCompat.getDrawable(this, R.drawable.new_user_logo_login),
                false,
                true
            )
        } else {
            findViewById<ImageView>(R.id.userIcon).visibility = View.GONE
            findViewById<ImageView>(R.id.attention).visibility = View.GONE
        }
    }

    /**
     * Sets the follow button's selected state from isAttention == 1. The click listener is
     * replaced on every call and reads articleItem when tapped, so it always acts on the item
     * playing at that moment.
     */
    private fun setAttention() {
        findViewById<ImageView>(R.id.attention).setSelected(
            articleItem?.spider_user != null && articleItem?.spider_user!!.isAttention == 1
        )

        findViewById<ImageView>(R.id.attention).setOnClickListener {
            //未登录去登录
            if (!UserInfo.getUserInfo(this@XxqaDouHuiEr).isLogin() || UserInfo.getUserInfo(
                    this@XxqaDouHuiEr
                ).cmsAccessToken == null
            ) {
                LoginUtils.invokeLogin(this@XxqaDouHuiEr, Intent(), 0X77)
                return@setOnClickListener
            }

            if (articleItem?.spider_user != null && articleItem?.spider_user!!.isAttention == 1) {
                articleItem?.spider_user?.userId?.let { userId ->
                    val accessToken =
                        UserInfo.getUserInfo(this@XxqaDouHuiEr).cmsAccessToken
                    unAttention(accessToken, userId)
                }
            } else {
                articleItem?.spider_user?.userId?.let { userId ->
                    val accessToken =
                        UserInfo.getUserInfo(this@XxqaDouHuiEr).cmsAccessToken
                    attention(accessToken, userId)
                }
            }
        }
    }

    /**
     * On success the model and the button are marked as followed. The new state is then posted on
     * the channel for this author, so any screen observing the same author updates too.
     */
    private fun attention(accessToken: String, attentionUserId: String) {
        LanmeLorDetailController().attention(accessToken, attentionUserId, object : ILanmeLorAttention {
            override fun updateAttention(hasAttention: Boolean) {
                articleItem?.spider_user?.isAttention = 1
                findViewById<ImageView>(R.id.attention).setSelected(true)
                LiveEventBus.get<SpiderAttention>(
                    "SPIDER_USER_ATTENTION$attentionUserId"
                )
                    .post(
                        SpiderAttention(
                            attentionUserId,
                            articleItem?.spider_user?.isAttention!!
                        )
                    )
            }

            // Errors are ignored, so the model and the button keep their previous state.
            override fun updateAttentionError(message: String?) {
            }

            override fun updateAttentionError() {
            }
        })
    }

    /**
     * Mirrors attention: on success it sets isAttention to 0, clears the button and posts that
     * state on the author's channel.
     */
    private fun unAttention(accessToken: String, attentionUserId: String) {
        LanmeLorDetailController().unAttention(accessToken,attentionUserId,object : ILanmeLorAttention {
            override fun updateAttention(hasAttention: Boolean) {
                articleItem?.spider_user?.isAttention = 0
                findViewById<ImageView>(R.id.attention).setSelected(false)
                LiveEventBus.get<SpiderAttention>("SPIDER_USER_ATTENTION$attentionUserId")
                    .post(
                        SpiderAttention(
                            attentionUserId,
                            articleItem?.spider_user?.isAttention!!
                        )
                    )
            }

            override fun updateAttentionError(message: String?) {
            }

            override fun updateAttentionError() {
            }
        })
    }

    /**
     * Returns at once when paging is off or the last reply said there is no more. The result
     * arrives in success or fault.
     */
    fun preloadNextPageData() {
        if (!haveMore) return
        com.tencent.mm.opensdk.utils.Log.w("XXQA", "预加载下一页数据")
        pageIndex++
        dataInvoker?.getArticleListById(
            navigateId,
            UserInfo.getUserInfo(this).userid,
            pageIndex,
            pageSize
        )
    }

    /**
     * Run on start and after every page change. It assumes currentItemIndex points at a real item.
     */
    fun playItemVideo() {
        if (currentItemIndex >= 0 && currentItemIndex != adaper?.itemCount) {
            if (adaper!!.getItem(currentItemIndex).getSpider_user() != null) {
                // Removing this observer before observing again keeps it registered only once on
                // this author's channel. The direct onChanged call then syncs the button with the
                // item's own stored state.
                LiveEventBus.get(
                        "SPIDER_USER_ATTENTION" + adaper!!.getItem(
                                currentItemIndex
                        ).getSpider_user().getUserId(), SpiderAttention::class.java
                ).removeObserver(this)

                LiveEventBus.get(
                        "SPIDER_USER_ATTENTION" + adaper!!.getItem(
                                currentItemIndex
                        ).getSpider_user().getUserId(), SpiderAttention::class.java
                )
                        .observe(this@XxqaDouHuiEr, this)
                onChanged(
                        SpiderAttention(
                                adaper!!.getItem(
                                        currentItemIndex
                                ).getSpider_user().getUserId(),
                                adaper!!.getItem(currentItemIndex).getSpider_user().isAttention

                        )
                )
            }
            // Loads the next page when the current item is one of the last two. With 15 items,
            // index 13 gives 13 >= 13 and a request is made.
            if (currentItemIndex >= adaper!!.getItemCount() - 2) preloadNextPageData()
            // Clears the last video's progress until the new one reports its time.
            seekbar?.setMax(0)
            seekbar?.setProgress(0)
            videoDuration?.setText("00:00" + "/" + "00:00")
            adaper!!.currentPlayIndex = currentItemIndex
            // Lets the adapter rebind the row now that currentPlayIndex points at it.
            adaper!!.notifyItemChanged(currentItemIndex)
            title?.setText(adaper!!.getItem(currentItemIndex).title)

            findViewById<TextView>(R.id.summary)?.let {
                val articleItem = adaper!!.getItem(currentItemIndex)
                it.setText(articleItem!!.summary)
            }
            likeCount?.setText("${adaper!!.getItem(currentItemIndex).supportCount}")

            var mCurrentArticleItem =adaper!!.getItem(currentItemIndex)
            readStatusInvoker.readStatistics(mCurrentArticleItem.id.toString(),1,0)
            mBehaviorInvoker.readStatistics(this, mCurrentArticleItem.id)

            // articleItem must be set before showSpiderInfo and setAttention, because both read
            // it.
            mCurrentArticleItem.let {
                articleItem = it
                showSpiderInfo()
            }
            setAttention()
            currentId = adaper!!.getItem(currentItemIndex).id
            // Fetches fresh counts for this item. The detail callback uses the id check to handle
            // a reply that comes late.
            newsDetailDataInvoker?.getArticleById(
                adaper!!.getItem(currentItemIndex).id.toString(),
                "",
                ""
            )
            // Sets up the like icon and count for this item through the presenter's invoke, and
            // then asks for its current like status.
            NewsLikePresenter.initLikes(
                newsLikePresenter!!.addLikeDataInvoke,
                likeImage,
                likeCount,
                adaper!!.getItem(currentItemIndex),
                this,
                false,
                1
            )
            LikeRefreshUtils.getLikeStatus(
                this,
                adaper!!.getItem(currentItemIndex).id,
                newsLikePresenter!!,
                1,
                null,
                likeImage!!
            )

            // Hides a count of zero or less. A positive count is left as the earlier calls set it.
            if (adaper!!.getItem(currentItemIndex).supportCount <= 0) likeCount?.visibility = View.INVISIBLE

            //添加历史记录
            NewsItemClickUtils.addHistory(this,mCurrentArticleItem)
        }
    }

    /**
     * Starts the polling loop in handler, which pauses the player once it is playing.
     */
    override fun onPause() {
        super.onPause()
        isPause = true
        handler.sendEmptyMessage(1)
    }

    /**
     * Clearing all messages stops the pause loop before the player resumes.
     */
    override fun onResume() {
        super.onResume()
        isPause = false
        handler.removeCallbacksAndMessages(null)
        adaper?.player?.resume()
    }

    var isPause: Boolean = false
    /**
     * Message 1 is checked each second. If the screen is paused and the player is playing, the
     * player is paused and the loop ends. If the player is not playing yet, for example while
     * still preparing, the check runs again a second later. Without a player, nothing is scheduled
     * and the loop stops.
     */
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (adaper != null && adaper?.player != null) {
                try {
                    if (msg.what == 1) {
                        if (isPause && adaper?.player?.isPlaying()!!) {
                            adaper?.player?.pause()
                            removeCallbacksAndMessages(null)
                            return
                        }
                        sendEmptyMessageDelayed(1, 1000)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }


    /**
     * Pending messages are dropped so the loop cannot touch a released player.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        releasePlayerAndInvokers()
    }

    private fun releasePlayerAndInvokers() {
        adaper?.destory()
        dataInvoker?.destory()
        newsDetailDataInvoker?.destory()
    }

    override fun finish() {
        // Clean-up runs in finish(), and the player and invokers again in onDestroy(). The adapter's
        // data and the invokers are released as soon as the screen starts to close.
        adaper?.data?.clear()
        releasePlayerAndInvokers()
        super.finish()
    }

    /**
     * A null reply or a null "more" turns paging off. Incoming items the adapter already has (by
     * equals) are removed from the page before it is appended. For example, with 15 items loaded
     * and a page of 15 that holds 2 repeats, 13 items are inserted at positions 15 to 27.
     */
    override fun success(data: ArticleListData?) {
        haveMore = data?.more ?: false
        if (!haveMore) {
            com.tencent.mm.opensdk.utils.Log.w("XXQA", "没有更多数据了")
        }
        data?.articleList?.let { list ->
            val itemCount = adaper!!.itemCount
            list.iterator().run {
                while (hasNext()) {
                    if (adaper!!.data.contains(next())) remove()
                }
            }
            adaper!!.data.addAll(list)
            com.tencent.mm.opensdk.utils.Log.w("XXQA", "添加刷新数据")
            adaper!!.notifyItemRangeInserted(itemCount, list.size)
        }
    }

    /**
     * Rolls back the increment from preloadNextPageData so the same page is requested next time.
     */
    override fun fault(data: Any?) {
        pageIndex--
    }

    override fun updateLikesFault(value: Any?) {
        ToastUtil.show(this@XxqaDouHuiEr, "点赞失败")
    }

    /**
     * Starts from the number shown on screen. Unselected with a true state means a new like, so
     * the count goes up by one. Selected with a true state means the like was removed, so the
     * count goes down by one. For example, "7" unselected becomes 8. A false state shows the
     * failure toast and returns before the item is changed. Text that does not parse as a number
     * is caught, and nothing changes.
     */
    override fun updateLikesSuccess(value: AddLikeDataInvoke.AddLikeDataReciver?) {
        val item = adaper!!.getItem(currentItemIndex)
        try {
            var num = likeCount?.text.toString().toLong()
            if (likeImage != null && !likeImage!!.isSelected()) {
                if (value?.state == true) {
                    num++
                    likeCount?.setText("${num}")
                    if (num > 0) likeCount?.visibility = View.VISIBLE
                    ToastUtil.show(this@XxqaDouHuiEr, R.string.dianzan_true)
                    item.setIsSupport(1)
                    LikeRefreshUtils.getLikeStatus(
                        this,
                        item,
                        newsLikePresenter!!,
                        likeImage!!
                    )
                } else {
                    updateLikesFault(null)
                    return
                }
            } else {
                if (value?.state == true) {
                    num--
                    if (num <= 0) likeCount?.visibility = View.INVISIBLE
                    likeCount?.setText("${num}")
                    ToastUtil.show(this@XxqaDouHuiEr, R.string.dianzan_fase)
                    likeImage?.isSelected = false
                    item.setIsSupport(0)
                } else {
                    updateLikesFault(null)
                    return
                }
            }
            // Stores the new count and support flag on the item, so they are still correct when
            // the user swipes back to it.
            item.supportCount = num
            newsLikePresenter?.setIsSupport(item.isSupport)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun updateLikesNum(value: Int) {

    }

    /**
     * Runs both for bus events and for the direct call in playItemVideo. The event is applied only
     * when its id matches the current item's author, so posts for other authors the screen still
     * observes are ignored.
     */
    override fun onChanged(t: SpiderAttention?) {
        if (adaper!!.getItem(currentItemIndex) != null) {
            if (adaper!!.getItem(currentItemIndex).getSpider_user() != null && adaper!!.getItem(
                    currentItemIndex
                ).getSpider_user().getUserId() == t?.id
            ) {
                adaper!!.getItem(currentItemIndex).getSpider_user()
                    .isAttention = t?.attention!!
                findViewById<ImageView>(R.id.attention).setSelected(t != null && t.attention == 1)
            }
        }
    }
}
