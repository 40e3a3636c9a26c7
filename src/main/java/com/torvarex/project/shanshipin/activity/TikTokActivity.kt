/*
 * Shows a full-screen, vertically paged list of video articles and plays one at a time, moving a
 * single shared VideoView into whichever page is current. The companion startActivity packs the
 * launch data into an Intent: the list, the start position, the page index, the navigate id and a
 * count limit. onCreate reads that data, builds the player and pager, then calls setVideoInfo to
 * fill the overlay (title, likes, comments, follow state) for mCurPos. A page change calls
 * startPlay and setVideoInfo. Nearing the end of the list requests the next page, which arrives in
 * success, is appended to the shared mVideoList and pushed to the adapter. mCurPos is the cursor
 * every handler uses to index mVideoList; after launch it changes only inside startPlay, once a
 * play URL has been resolved.
 */
package com.torvarex.project.shanshipin.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.torvarex.project.shanshipin.listadpter.TiktokAdapter
import com.torvarex.project.shanshipin.utils.tiktok.PreloadManager
import com.torvarex.project.shanshipin.utils.tiktok.TikTokController
import com.torvarex.project.shanshipin.utils.tiktok.TikTokRenderViewFactory
import com.torvarex.project.shanshipin.utils.tiktok.TikTokUtils
import com.torvarex.project.shanshipin.utils.tiktok.TimeProgressListener
import com.torvarex.project.shanshipin.utils.tiktok.UrlCallBack
import com.torvarex.project.shanshipin.utils.tiktok.VerticalViewPager
import com.dueeeke.videoplayer.player.AbstractPlayer
import com.dueeeke.videoplayer.player.VideoView
import com.dueeeke.videoplayer.util.L
import com.google.android.graphics.SelectStateDrawable
import com.jaeger.library.StatusBarUtil
import com.jeremyliao.liveeventbus.LiveEventBus
import com.fenralia.app.assembly.util.GlideUtils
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
import com.tencent.mm.opensdk.utils.Log
import com.lanmelor.controler.LanmeLorDetailController
import com.lanmelor.interfaces.ILanmeLorAttention
import java.io.Serializable

/**
 * Acts as its own callback for three flows: list-page results (success/fault), like results
 * (ILikesNumUpdate) and per-user follow events delivered through LiveEventBus (onChanged).
 */
class TikTokActivity : HandleDataCollectActivity(), DataInvokeCallBack<ArticleListData>,
    ILikesNumUpdate,
    Observer<SpiderAttention> {
    private lateinit var mPreloadManager: PreloadManager
    private lateinit var mController: TikTokController
    private lateinit var mVideoView: VideoView<AbstractPlayer>
    /**
     * The same list instance is handed to TiktokAdapter, so items appended in success reach the
     * pager only after notifyDataSetChanged.
     */
    private val mVideoList: MutableList<ArticleItem> = mutableListOf()
    lateinit var mTiktokAdapter: TiktokAdapter
    var navigateId: String? = null
    var dataInvoker: NewsListDataInvoker? = null
    var newsDetailDataInvoker: NewsDetailInvoker? = null
    var newsLikePresenter: NewsLikePresenter? = null
    /**
     * Used both as the size of each page request and as the threshold in success that decides
     * whether a capped append may take a whole page.
     */
    val pageSize = 15
    /**
     * Gates preloadNextPageData; it is cleared when the server reports no more data or when the
     * navigate id arrives as an empty string.
     */
    var haveMore = true

    /**
     * Holds the last page requested: preloadNextPageData pre-increments it and fault decrements
     * it, so a failed page is asked for again on the next attempt.
     */
    var pageIndex = -1
    var currentId: Long = -1
    var readStatusInvoker = ReadStatusInvoker(object :
        DataInvokeCallBack<BaseMessageReciver> {
        override fun success(data: BaseMessageReciver?) {
            Log.d(TAG, "readStatusInvoker success")
        }

        override fun fault(data: Any) {
            Log.d(TAG, "readStatusInvoker fault")
        }
    })
    var mBehaviorInvoker: BehaviorInvoker =
        BehaviorInvoker(null)

    /**
     * Zero means no cap; otherwise success stops appending once mVideoList reaches this size.
     */
    var limitVideoCount = 0//视频数量限制, 不限哦...

    /**
     * Index into mVideoList of the page whose video is playing; it is -1 when the launch Intent
     * carries no start position.
     */
    var mCurPos = 0

    override fun getLayoutResID(): Int {
        return R.layout.xxqa_activity_douhuier_2
    }

    override fun getStatusBarColor(): Int {
        return Color.TRANSPARENT
    }

    override fun getFitSystemWindow(): Boolean {
        return false
    }

    /**
     * Creates the one looping player that every page shares; startPlay detaches it and reattaches
     * it to the selected page.
     */
    private fun initVideoView() {
        mVideoView = VideoView<AbstractPlayer>(this)
        mVideoView.setLooping(true)
        mVideoView.setRenderViewFactory(TikTokRenderViewFactory.create())
        mController = TikTokController(this)
        // The controller reports duration and position, and both are mirrored onto the seekbar so
        // its max and progress share one scale.
        mController.timeProgressListener = object : TimeProgressListener {
            override fun onTimeProgress(duration: Int, position: Int) {
                findViewById<SeekBar>(R.id.seekbar)?.max = duration
                findViewById<SeekBar>(R.id.seekbar)?.progress = position
            }
        }
        mVideoView.addOnStateChangeListener(object : VideoView.OnStateChangeListener {
            override fun onPlayerStateChanged(playerState: Int) {}
            // Progress ticks run only in the two listed states, so the seekbar stops moving while
            // the video is paused or in any other state.
            override fun onPlayStateChanged(playState: Int) {
                Log.e("wywwy", playState.toString() + "")
                // 3: playing, 7: buffered
                if (playState == 3 || playState == 7)
                    mController.startProgress()
                else
                    mController.stopProgress()
            }
        })
        mVideoView.setVideoController(mController)
    }

    private fun initViewPager() {
        mPreloadManager = PreloadManager.getInstance(this)
        // Keeps up to four pages on each side attached, so the pages next to the current one are
        // among the pager's children when startPlay searches them.
        findViewById<VerticalViewPager>(R.id.mViewPager).offscreenPageLimit = 4
        // When the Intent carries a list, it replaces any current contents; the same list object
        // stays bound to the adapter created below.
        intent.getParcelableArrayListExtra<ArticleItem?>(Intent.ACTION_ATTACH_DATA)?.let {
            mVideoList.clear()
            mVideoList.addAll(it)
        }
        // A nonzero limit is counted on top of the initial list: a limit of 10 with 5 launch items
        // becomes 15.
        if (limitVideoCount != 0)
            limitVideoCount += mVideoList.size
        mTiktokAdapter = TiktokAdapter(this, mVideoList)
        findViewById<VerticalViewPager>(R.id.mViewPager).adapter = mTiktokAdapter
        findViewById<VerticalViewPager>(R.id.mViewPager).overScrollMode = View.OVER_SCROLL_NEVER
        findViewById<VerticalViewPager>(R.id.mViewPager).currentItem = mCurPos
        // Playback is deferred with post because startPlay looks for the page among the pager's
        // child views, which only exist after layout.
        findViewById<VerticalViewPager>(R.id.mViewPager).post(object : Runnable {
            override fun run() {
                startPlay(mCurPos)
            }
        })
        findViewById<VerticalViewPager>(R.id.mViewPager).setOnPageChangeListener(object :
            ViewPager.SimpleOnPageChangeListener() {
            // Page that was current when the drag began, recorded in onPageScrollStateChanged.
            private var mCurItem: Int = 0
            private var mIsReverseScroll = false
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                if (position == mCurItem) {
                    return
                }
                // True when scrolling toward lower positions; it is handed to the preload manager
                // as the scroll direction.
                mIsReverseScroll = position < mCurItem
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Skips a reselection of the page that is already playing, so the video is not
                // restarted.
                if (position == mCurPos) return
                startPlay(position)
                setVideoInfo()
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                // The start page is captured at drag start so onPageScrolled can tell the
                // direction of the scroll.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    mCurItem = findViewById<VerticalViewPager>(R.id.mViewPager).currentItem
                }
                // Preloading is paused while the pager drags or settles and resumed only once it
                // is idle, around mCurPos.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    mPreloadManager.resumePreload(mCurPos, mIsReverseScroll)
                } else {
                    mPreloadManager.pausePreload(mCurPos, mIsReverseScroll)
                }
            }
        })
    }

    /**
     * 把VideoView从ParentView中移除
     */
    private fun removeViewFormParent(v: View?) {
        // A view may have only one parent, so the player must be detached here before startPlay
        // adds it to another page's container; only FrameLayout parents are handled.
        if (v == null) return
        val parent = v.parent
        if (parent is FrameLayout) {
            parent.removeView(v)
        }
    }

    /**
     * 开始播放
     * @param position 列表位置
     */
    private fun startPlay(position: Int) {
        // Finds the attached page whose ViewHolder (stored in the view tag) has the requested
        // position; if that page is not attached, nothing happens.
        val itemCount = findViewById<VerticalViewPager>(R.id.mViewPager).childCount
        for (i in 0 until itemCount) {
            val itemView: View = findViewById<VerticalViewPager>(R.id.mViewPager).getChildAt(i)
            val viewHolder =
                itemView.tag as TiktokAdapter.ViewHolder
            if (viewHolder.mPosition == position) {
                // The previous playback is released before the player is moved, so two sources
                // never share it.
                mVideoView.release()
                removeViewFormParent(mVideoView)
                val item =
                    mVideoList[position]
                // The final URL and headers come back through a callback, and mCurPos is updated
                // only there; until then the other handlers still see the old position.
                TikTokUtils.optVideoInfo(this, item, object : UrlCallBack {
                    override fun onFinalUrl(url: String, headers: Map<String, String>) {
                        //获取预加载的实际地址
                        val playUrl: String = mPreloadManager.getPlayUrl(url)

                        L.i("startPlay: position: $position  url: $playUrl")
                        mVideoView.setUrl(playUrl, headers)
                        // The page's own overlay view becomes a control component, so the
                        // controller drives that page's UI.
                        mController.addControlComponent(
                            viewHolder.mTikTokView,
                            true
                        )
                        // Index 0 puts the video beneath the page's other children, keeping the
                        // overlay visible on top.
                        viewHolder.mPlayerContainer.addView(mVideoView, 0)
                        mVideoView.start()
                        mCurPos = position
                    }
                })
                break
            }
        }
    }

    /**
     * The extras read here use the same keys that the companion startActivity writes. A missing
     * start position leaves mCurPos at -1, and the guard further down then skips the overlay and
     * control setup.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        navigateId = intent.getStringExtra(Intent.EXTRA_ASSIST_UID)
        pageIndex = intent.getIntExtra(Intent.EXTRA_INDEX, -1)
        mCurPos = intent.getIntExtra(Intent.EXTRA_UID, -1)
        limitVideoCount = intent.getIntExtra("limitVideoCount", 0)
        initVideoView()
        initViewPager()
        StatusBarUtil.setDarkMode(this)
        newsLikePresenter = NewsLikePresenter(this, this)
        findViewById<View>(R.id.image_top_back)?.setOnClickListener(object : View.OnClickListener {
            /**
             * Called when a view has been clicked.
             *
             * @param v The view that was clicked.
             */
            override fun onClick(v: View?) {
                finish()
            }
        })

        val drawable = SelectStateDrawable(
                ContextCompat.getDrawable(this, R.drawable.douhuier_like_normal)!!,
                ContextCompat.getDrawable(this, R.drawable.douhuier_like_select)!!,
                DefaultBgUtil.getTintColor(this)
        )
        findViewById<ImageView>(R.id.likeImage)?.setImageDrawable(drawable)

        // Only an empty string disables paging; a null id leaves haveMore true.
        if (navigateId != null && navigateId!!.isEmpty()) {
            //navigateId为空表示没有
            haveMore = false;
        }
        findViewById<ImageView>(R.id.comment).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                //进入评论页
                this@TikTokActivity.articleItem?.let {
                    val intent = Intent()
                    intent.putExtra("data", it as Parcelable)
                    intent.setClass(
                            this@TikTokActivity,
                            XCommentActivity::class.java
                    )
                    this@TikTokActivity.startActivity(intent)
                }
            }
        })
        dataInvoker = NewsListDataInvoker(this)
        // The list items carry no details, so each shown page fetches its article again to refresh
        // the like and comment counts.
        newsDetailDataInvoker = NewsDetailInvoker(object : DataInvokeCallBack<ArticleItemReciver> {
            override fun success(data: ArticleItemReciver?) {
                val articleItem = data?.articleItem
                if (articleItem != null) {
                    //防止刷新数据的时候滑动过快, 导致原本的articleItem被改变
                    if (articleItem.id == this@TikTokActivity.articleItem.id) {
                        this@TikTokActivity.articleItem.supportCount = articleItem.supportCount
                        findViewById<TextView>(R.id.likeCount)?.text =
                                articleItem.supportCount.toString()
                        if (articleItem.supportCount <= 0) {
                            findViewById<TextView>(R.id.likeCount)?.visibility = View.INVISIBLE
                        } else {
                            findViewById<TextView>(R.id.likeCount)?.visibility = View.VISIBLE
                        }
                        findViewById<TextView>(R.id.commentCount).text =
                                articleItem.commentCount_format
                    } else {
                        //点赞数更新, 复制一份
                        for (item in mVideoList) {
                            if (item.id == articleItem.id) {
                                item.supportCount = articleItem.supportCount
                            }
                        }
                    }
                }
            }

            override fun fault(data: Any?) {

            }
        })
        // Sets up the overlay only for a valid start position: with 3 items, mCurPos 3 or -1 skips
        // this block.
        if (mCurPos >= 0 && mCurPos != mVideoList.size) {
            setVideoInfo()
            findViewById<SeekBar>(R.id.seekbar)?.setOnSeekBarChangeListener(object :
                SeekBar.OnSeekBarChangeListener {
                // -1 marks "no drag value yet"; a seek is issued only if a positive position was
                // reported between touch start and touch end.
                private var progress: Int = -1
                override fun onProgressChanged(seekBar: SeekBar?, p: Int, fromUser: Boolean) {
                    progress = p
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                    progress = -1
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    if (progress > 0)
                        mVideoView.seekTo(progress)

                }
            })
            findViewById<LinearLayout>(R.id.share)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Share and the top "more" button open the same share panel for the item at
                    // mCurPos.
                    ShareGridPopUtils.show(
                            this@TikTokActivity,
                            mVideoList[mCurPos],
                            CatalogItem(),
                            true,
                            false,
                            this@TikTokActivity.getWindow().getDecorView().getRootView()
                    )
                }
            })
            findViewById<ImageView>(R.id.topMore)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    ShareGridPopUtils.show(
                            this@TikTokActivity,
                            mVideoList[mCurPos],
                            CatalogItem(),
                            true,
                            false,
                            this@TikTokActivity.getWindow().getDecorView().getRootView()
                    )
                }
            })

            onPageStart()
        }
    }

    /**
     * Hides the avatar and the follow button when the current article has no spider_user;
     * otherwise it loads the avatar with a fallback logo.
     */
    private fun showSpiderInfo() {
        //是否显示关注
        val spider_user = articleItem?.spider_user
        if (spider_user == null) {
            findViewById<ImageView>(R.id.userIcon).visibility = View.GONE
            findViewById<ImageView>(R.id.attention).visibility = View.GONE
        } else {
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
        }
    }

    /**
     * The follow button's selected state mirrors isAttention == 1. A click needs a logged-in user
     * with an access token; otherwise the login flow starts instead.
     */
    private fun setAttention() {
        findViewById<ImageView>(R.id.attention)
                .isSelected = articleItem?.spider_user != null && articleItem?.spider_user?.isAttention == 1
        findViewById<ImageView>(R.id.attention).setOnClickListener(object : View.OnClickListener {
            /**
             * Called when a view has been clicked.
             *
             * @param v The view that was clicked.
             */
            override fun onClick(v: View?) {
                val userInfo = UserInfo.getUserInfo(this@TikTokActivity)
                if (userInfo.isLogin && UserInfo.getUserInfo(this@TikTokActivity).cmsAccessToken != null) {
                    // Acts as a toggle: a user who is followed gets unfollowed, and anyone else
                    // gets followed.
                    if (articleItem?.spider_user?.isAttention == 1) {
                        articleItem?.spider_user?.userId?.let {
                            unAttention(
                                    UserInfo.getUserInfo(this@TikTokActivity).cmsAccessToken,
                                    it
                            )
                        }
                    } else {
                        articleItem?.spider_user?.userId?.let {
                            attention(
                                    UserInfo.getUserInfo(this@TikTokActivity).cmsAccessToken,
                                    it
                            )
                        }
                    }
                } else {
                    LoginUtils.invokeLogin(this@TikTokActivity, Intent(), 119)
                }
            }
        })
    }

    /**
     * On success it sets the flag to 1, selects the button and posts on the per-user channel
     * "SPIDER_USER_ATTENTION" + id. setVideoInfo subscribes to that channel, so onChanged updates
     * any list entry for the same user. The error callbacks leave everything unchanged.
     */
    private fun attention(access_token: String, attentionUserId: String) {
        val lanmeLorDetailController = LanmeLorDetailController()
        lanmeLorDetailController.attention(access_token, attentionUserId, object : ILanmeLorAttention {
            override fun updateAttentionError() {
            }

            override fun updateAttentionError(err: String) {
            }

            override fun updateAttention(hasAttention: Boolean) {
                articleItem?.spider_user?.isAttention = 1
                findViewById<ImageView>(R.id.attention).isSelected = true
                LiveEventBus.get<SpiderAttention>("SPIDER_USER_ATTENTION$attentionUserId")
                        .post(SpiderAttention(attentionUserId, articleItem?.spider_user?.isAttention!!))
            }
        })
    }

    /**
     * Mirror of attention: on success the flag becomes 0, the button is deselected and the same
     * per-user channel is notified.
     */
    private fun unAttention(access_token: String, attentionUserId: String) {
        val lanmeLorDetailController = LanmeLorDetailController()
        lanmeLorDetailController.unAttention(access_token, attentionUserId, object :
                ILanmeLorAttention {
            override fun updateAttentionError() {
            }

            override fun updateAttentionError(err: String) {
            }

            override fun updateAttention(hasAttention: Boolean) {
                articleItem?.spider_user?.isAttention = 0
                findViewById<ImageView>(R.id.attention).isSelected = false
                LiveEventBus.get<SpiderAttention>("SPIDER_USER_ATTENTION$attentionUserId")
                        .post(SpiderAttention(attentionUserId, articleItem?.spider_user?.isAttention!!))
            }
        })
    }

    /**
     * Requests the page after pageIndex: a launch with pageIndex 2 asks for page 3. The answer
     * arrives in success, or in fault, which steps the index back.
     */
    private fun preloadNextPageData() {
        if (!haveMore) return
        Log.w("XXQA", "预加载下一页数据")
        dataInvoker?.getArticleListById(navigateId, UserInfo.getUserInfo(this).userid, ++pageIndex, pageSize)
    }

    fun setVideoInfo() {
        // Guards the index, because mCurPos can point past the list, for example after a capped
        // append.
        if (mCurPos >= mVideoList.size) {
            return
        }
        val spider_user = mVideoList[mCurPos].spider_user
        // Removing before observing keeps repeated visits to the same user's channel from
        // registering this activity twice. The direct onChanged call then syncs the button to the
        // stored value straight away.
        if (spider_user != null) {
            LiveEventBus.get("SPIDER_USER_ATTENTION" + spider_user.userId, SpiderAttention::class.java).removeObserver(this)
            LiveEventBus.get("SPIDER_USER_ATTENTION" + spider_user.userId, SpiderAttention::class.java).observe(this, this)
            onChanged(SpiderAttention(spider_user.userId, spider_user.isAttention))
        }
        // Fires on the last two items: with 15 items it fires at positions 13 and 14, which gives
        // the next page time to arrive before the end.
        if (mCurPos >= mVideoList.size - 2) {
            //下一个加载下一页的数据
            preloadNextPageData()
        }
        // Resets the progress display so the previous video's time is not shown while the new one
        // loads.
        findViewById<SeekBar>(R.id.seekbar)?.max = 0
        findViewById<SeekBar>(R.id.seekbar)?.progress = 0
        findViewById<TextView>(R.id.videoDuration)?.text = "00:00/00:00"
        val item = mVideoList[mCurPos]
        findViewById<TextView>(R.id.titleText)?.text = item.title
        findViewById<TextView>(R.id.summary)?.text = item.summary
        findViewById<TextView>(R.id.likeCount)?.text = item.supportCount.toString()
        readStatusInvoker.readStatistics("" + item.id, 1, 0)
        mBehaviorInvoker.readStatistics(this, item.id)

        //items我们没有详情, 需要去拉取一次接口
        articleItem = item
        showSpiderInfo()
        setAttention()
        currentId = item.id
        // The detail response is matched against articleItem by id in the callback set up in
        // onCreate.
        newsDetailDataInvoker?.getArticleById("" + item.id, "", "")
        NewsLikePresenter.initLikes(
                newsLikePresenter!!.addLikeDataInvoke,
                findViewById<ImageView>(R.id.likeImage),
                findViewById<TextView>(R.id.likeCount),
                item, this,
                false,
                1
        )
        LikeRefreshUtils.getLikeStatus(this, item.id, newsLikePresenter!!, 1, null, *arrayOf(findViewById<ImageView>(R.id.likeImage)!!))
        // Only hiding happens here; the detail response and a successful like make the count
        // visible again.
        if (item.supportCount <= 0) {
            findViewById<TextView>(R.id.likeCount)?.visibility = View.INVISIBLE
        }

        //记录浏览历史
        NewsItemClickUtils.addHistory(this, articleItem)
    }

    /**
     * The shared player follows the activity lifecycle, pausing when it leaves the foreground and
     * resuming on return.
     */
    override fun onPause() {
        super.onPause()
        mVideoView.pause()
    }

    override fun onResume() {
        super.onResume()
        mVideoView.resume()
    }

    /**
     * Release runs from both finish and onDestroy, so the player and invokers are let go whichever
     * path ends the activity.
     */
    override fun finish() {
        releasePlayerAndInvokers()
        super.finish()
    }

    override fun onDestroy() {
        releasePlayerAndInvokers()
        super.onDestroy()
    }

    private fun releasePlayerAndInvokers() {
        mVideoView.release()
        dataInvoker?.destory()
        newsDetailDataInvoker?.destory()
    }

    /**
     * Builds the launch Intent whose extras onCreate and initViewPager read back.
     */
    companion object {
        @JvmStatic
        fun startActivity(context: Context, videoArray: ArrayList<ArticleItem>, mCurPos: Int, navigateId: String, pageIndex: Int, limitVideoCount: Int) {
            val intent = Intent(context, TikTokActivity::class.java)
            // This sets fields to null on the caller's own items, not on copies, so the caller
            // sees them cleared too.
            videoArray.forEach {
                // 清掉大字段, 减小Intent传输的数据量
                it.content = null
                it.customColumns = null
                it.customColumn = null
                it.movie = null
            }
            intent.putExtra(Intent.ACTION_ATTACH_DATA, videoArray as Serializable)
            intent.putExtra(Intent.EXTRA_ASSIST_UID, navigateId)
            intent.putExtra(Intent.EXTRA_INDEX, pageIndex)
            // EXTRA_UID carries the start position into mCurPos.
            intent.putExtra(Intent.EXTRA_UID, mCurPos)
            intent.putExtra("limitVideoCount", limitVideoCount)
            context.startActivity(intent)
        }
    }

    override fun success(data: ArticleListData?) {
        // A null response counts as "no more", which stops further preloading.
        haveMore = data?.more ?: false
        if (!haveMore) {
            Log.w("XXQA", "没有更多数据了")
        }
        val items = data?.articleList
        if (items != null) {
            // Drops items already in the list, found with contains (equals), so a page that
            // overlaps earlier data adds no duplicates.
            val iterator = items.iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                if (mVideoList.contains(next)) {
                    // 去掉已有的条目
                    iterator.remove()
                }
            }
            // With a cap, the room left decides the append: limit 20 and 12 items gives room for
            // 8, so a page of 10 adds only its first 8. If the room is larger than pageSize, the
            // whole page is added.
            if (limitVideoCount == 0) {
                mVideoList.addAll(items)

            } else {
                val remainSize = limitVideoCount - mVideoList.size
                if (remainSize <= 0) {
                    return
                }
                if (remainSize > pageSize) {
                    mVideoList.addAll(items)
                } else {
                    if (items.size > remainSize) {
                        mVideoList.addAll(items.subList(0, remainSize))
                    } else {
                        mVideoList.addAll(items)
                    }
                }
            }
            // Only after this does the pager see the new entries, because the adapter shares
            // mVideoList.
            mTiktokAdapter.notifyDataSetChanged()
            Log.w("XXQA", "添加刷新数据")
        }
    }

    /**
     * Undoes the pre-increment from preloadNextPageData, so the next attempt asks for the same
     * page.
     */
    override fun fault(data: Any?) {
        pageIndex--
    }

    override fun updateLikesNum(value: Int) {
    }

    override fun updateLikesFault(data: Any?) {
        //点赞失败
        ToastUtil.show(this@TikTokActivity, "点赞失败")
    }

    /**
     * The new count is worked out from the on-screen count text. A button that was already
     * selected means this was an unlike, so a true state subtracts 1; otherwise it adds 1. For
     * example, "5" on a selected button becomes 4 and is hidden only at 0 or below. Text that does
     * not parse as a number ends up in the catch.
     */
    override fun updateLikesSuccess(data: AddLikeDataInvoke.AddLikeDataReciver?) {
        val item = mVideoList[mCurPos]
        try {
            var likeCountNumber = findViewById<TextView>(R.id.likeCount)?.text.toString().toLong()
            if (findViewById<ImageView>(R.id.likeImage) == null || findViewById<ImageView>(R.id.likeImage).isSelected) {
                if (data?.state == true) {
                    likeCountNumber -= 1
                    if (likeCountNumber <= 0) {
                        findViewById<TextView>(R.id.likeCount)?.visibility = View.INVISIBLE
                    }

                    findViewById<TextView>(R.id.likeCount)?.text = likeCountNumber.toString()
                    ToastUtil.show(this@TikTokActivity, R.string.dianzan_fase)
                    findViewById<ImageView>(R.id.likeImage)?.isSelected = false
                    item.isSupport = 0
                } else {
                    updateLikesFault(null)
                    return
                }
            } else {
                if (data?.state == true) {
                    likeCountNumber += 1
                    findViewById<TextView>(R.id.likeCount)?.text = likeCountNumber.toString()
                    if (likeCountNumber > 0) {
                        findViewById<TextView>(R.id.likeCount)?.visibility = View.VISIBLE
                    }
                    ToastUtil.show(this@TikTokActivity, R.string.dianzan_true)
                    item.isSupport = 1
                    LikeRefreshUtils.getLikeStatus(this@TikTokActivity, item, newsLikePresenter!!, findViewById<ImageView>(R.id.likeImage)!!)
                } else {
                    updateLikesFault(null)
                    return
                }
            }
            // Stores the new count and like flag back on the list entry, so returning to this page
            // shows them.
            item.supportCount = likeCountNumber
            newsLikePresenter?.setIsSupport(item.isSupport)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Applies an event only if it is for the current item's user; events for other users are
     * ignored.
     */
    override fun onChanged(t: SpiderAttention?) {
        val item = mVideoList[mCurPos]
        if (item.spider_user != null && item.spider_user.userId == t?.id) {
            item.spider_user.isAttention = t!!.attention
            findViewById<ImageView>(R.id.attention).isSelected = t.attention == 1
        }
    }
}
