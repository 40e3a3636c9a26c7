/*
 * Shows a live-event detail screen: a video player or static poster on top, and paged tabs below.
 * The article and catalog come from the launching intent, and the status label is read
 * synchronously from the article's custom JSON. getDetail then fetches the detail asynchronously;
 * on success, initMicroType picks a setup from that label's text, and each setup picks player or
 * poster from the fetched live type. The ViewPager2 and the MagicIndicator are set up right after
 * the request starts, without waiting for its answer. onPause pauses the player, onDestroy stops
 * it, and finish unregisters the activity from EventBus.
 */
package com.torvarex.project.shanshipin.activity

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.torvarex.project.shanshipin.fragment.ShanShiPinMicroLiveComment
import com.torvarex.project.shanshipin.utils.bindMagicIndicator
import com.lidroid.xutils.exception.HttpException
import com.lidroid.xutils.http.ResponseInfo
import com.lidroid.xutils.http.callback.RequestCallBack
import com.fenralia.app.appfactory.cache.AppConfig
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.fragment.imagetext.MicroImageTextDetailFragment
import com.fenralia.app.newsmodule.microlive.LivesType3
import com.fenralia.app.newsmodule.microlive.MicroLiveDetailData
import com.fenralia.app.newsmodule.model.VideoPlayObj
import com.fenralia.app.newsmodule.model.VideoPlayerListenerImpl
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.DataInvokeUtil

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class ShanShiPinMicroLiveActivity : BaseBackActivity() {

    /**
     * Loaded on first use; its length is the ViewPager2 page count, so every entry after the first
     * adds another MicroImageTextDetailFragment page.
     */
    val tableTitle by lazy {
        resources.getStringArray(R.array.shanshipin_microlive_tabname)
    }
    /**
     * Set only by a successful parse in getDetail's callback; it stays null until then, and also
     * when the response can't be parsed.
     */
    private var microLiveDetailData: MicroLiveDetailData? = null
    private var catalogItem: CatalogItem? = null
    private var articleItem: ArticleItem? = null

    fun getCatalogItem(): CatalogItem? = catalogItem

    fun setCatalogItem(catalogItem: CatalogItem?) {
        this.catalogItem = catalogItem
    }


    fun getArticleItem(): ArticleItem? = articleItem

    fun setArticleItem(articleItem: ArticleItem?) {
        this.articleItem = articleItem
    }

    /**
     * Poster URL taken from the first livesType3 entry; the poster-only branches of initType1 and
     * initType2 load it.
     */
    internal var imagePath: String? = null

    /**
     * Holds meta.liveType from the response and is compared with TYPE_PLAYER ("2") to decide
     * between player and poster. It is empty until the detail arrives.
     */
    internal var currentType = ""

    internal var summary //内容描述
            : String? = null
    /**
     * The first entry's mainType as text; initType1 shows the player only when this is "2" and
     * otherwise keeps it INVISIBLE, so it still takes up layout space.
     */
    internal var showType = ""
    private val TYPE_PLAYER = "2"
    private val TYPE_IMAGE = "1"

    override fun getLayoutResID(): Int {
        return R.layout.shanshipin_microlivedetail
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // getDetail dereferences articleItem with !! when it builds the request, outside any
        // catch, so the intent must carry "data".
        this.articleItem = intent.getParcelableExtra<ArticleItem?>("data")
        this.catalogItem = intent.getParcelableExtra<CatalogItem?>("catalog")

        findViewById<VideoPlayer>(R.id.videoPlayer).hideButtonBack()


        findViewById<ImageView>(R.id.microliveFinish).setOnClickListener {
            finish()
        }

        // Starts the async request only; the views and tabs below are set up while it is still in
        // flight.
        getDetail()
        setViewPagerData()
        setIndicator()

        findViewById<VideoPlayer>(R.id.videoPlayer)?.run {
            setOnPlayerListener(object : VideoPlayerListenerImpl() {

                override fun ontoggleFullScreen(
                    currentMediaIndex: Int,
                    isFullScreen: Boolean
                ) {
                    super.ontoggleFullScreen(currentMediaIndex, isFullScreen)
                    // Full screen hides the close button and status label so they don't float over
                    // the video, and leaving full screen brings them back.
                    if (isFullScreen) {
                        this@ShanShiPinMicroLiveActivity.findViewById<ImageView>(R.id.microliveFinish).visibility = View.GONE
                        this@ShanShiPinMicroLiveActivity.findViewById<TextView>(R.id.liveStatus).visibility = View.GONE
                    } else {
                        this@ShanShiPinMicroLiveActivity.findViewById<ImageView>(R.id.microliveFinish).visibility = View.VISIBLE
                        this@ShanShiPinMicroLiveActivity.findViewById<TextView>(R.id.liveStatus).visibility = View.VISIBLE
                    }
                }
            })
        }

        mRootView.setBackgroundColor(Color.BLACK)
    }

    fun getMicroLiveDetailData(): MicroLiveDetailData? = microLiveDetailData

    fun setMicroLiveDetailData(microLiveDetailData: MicroLiveDetailData?) {
        this.microLiveDetailData = microLiveDetailData
    }


    /**
     * Two steps: fill the status label from local JSON, then fetch the detail and configure the
     * media area from the response.
     */
    private fun getDetail() {
        // The path is appCustomParams, then "movie", then "livetype". Example:
        // {"movie":{"livetype":"直播中"}} sets the label to 直播中, which later sends initMicroType to
        // initType2. A null or bad JSON string, or a missing "movie" object (optJSONObject returns
        // null), throws here and is swallowed, so the label keeps its layout text.
        try {
            val appCustomParams = articleItem!!.appCustomParams
            val jsonObject = JSONObject(appCustomParams)
            findViewById<TextView>(R.id.liveStatus).text =
                jsonObject.optJSONObject("movie").optString("livetype")
        } catch (e: Exception) {

        }

        // The article id is turned into a string for the request.
        DataInvokeUtil.getMicroLiveData(false,
            "", articleItem!!.id.toString() + "", null,
            object : RequestCallBack<String>() {
                override fun onSuccess(responseInfo: ResponseInfo<String>) {
                    // The response can arrive after the user has left; touching views of a
                    // destroyed or finishing activity is skipped.
                    if (!isDestroyed && !isFinish) {
                        try {
                            microLiveDetailData = com.alibaba.fastjson.JSONObject.parseObject(
                                responseInfo.result,
                                MicroLiveDetailData::class.java
                            )
                            // Only the first livesType3 entry is used. An empty list or a missing
                            // data or meta field throws, which is caught below and shown as the
                            // failure toast.
                            currentType = microLiveDetailData!!.data.meta.liveType
                            val type = microLiveDetailData!!.data.meta.livesType3[0]
                            imagePath = type.imagepath
                            showType = type.mainType.toString()
                            // Sets the Activity title from the entry's title.
                            title = type.title
                            summary = type.summary
                            initMicroType(type)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            ToastUtil.show(this@ShanShiPinMicroLiveActivity, "获取详情失败")
                        }
                    }
                }

                // Network failure shows the same toast as a parse failure, leaving the media area
                // as laid out.
                override fun onFailure(error: HttpException, msg: String) {
                    ToastUtil.show(this@ShanShiPinMicroLiveActivity, "获取详情失败")
                }
            })
    }

    override fun onPause() {
        super.onPause()
        // Safe call because either init method may already have removed the player from the
        // layout, so findViewById can return null.
        findViewById<VideoPlayer>(R.id.videoPlayer)?.run {
            pagePause = true
            pause()
        }
    }


    /**
     * The choice rests on the label set in getDetail, not on response fields, and needs an exact
     * text match. 直播预告 and 直播结束 go to initType1, which plays mainVideopath with autoplay. 直播中,
     * 直播开始 and 直播回看 go to initType2, which plays videopath after a delay. Any other text runs
     * neither, so the player stays as laid out.
     */
    private fun initMicroType(livesType3: LivesType3) {
        val type = findViewById<TextView>(R.id.liveStatus).text
        if (type == "直播预告") {
            initType1(livesType3)
        } else if (type == "直播中"  || type == "直播开始") {
            initType2(livesType3)
        }else if (type == "直播结束") {
            initType1(livesType3)
        }else if (type == "直播回看") {
            initType2(livesType3)
        }
    }

    //直播预告、直播结束
    fun initType1(livesType3: LivesType3) {
        // Only live type "2" keeps the player. Otherwise the player view is detached from its
        // parent and just the poster image is loaded.
        if (TYPE_PLAYER == currentType) {
            findViewById<VideoPlayer>(R.id.videoPlayer).setErrorViewVisible(View.GONE)
            // Any earlier playback is stopped before the media list is replaced.
            findViewById<VideoPlayer>(R.id.videoPlayer).stop()
            findViewById<VideoPlayer>(R.id.videoPlayer).setvideoQualityTitleViseble(View.GONE)
            // The player gets exactly one media object with one standard-quality line pointing at
            // mainVideopath; clearing the list first makes index 0 refer to it.
            val videoObj = VideoPlayObj()
            videoObj.title = livesType3.content
            val currentQualityModel = VideoPlayObj.VideoLineItem()
            currentQualityModel.address = livesType3.mainVideopath
            currentQualityModel.quality = getString(R.string.standard_quility)
            videoObj.mediaItem.add(currentQualityModel)
            findViewById<VideoPlayer>(R.id.videoPlayer).mediaObjs.clear()
            findViewById<VideoPlayer>(R.id.videoPlayer).addMediaObjs(videoObj)
            findViewById<VideoPlayer>(R.id.videoPlayer).setTopControlViewVisible(View.VISIBLE)
            AppConfig(this)
            findViewById<VideoPlayer>(R.id.videoPlayer).setAutoPlay(true)
            if ("2" == showType) {
                findViewById<VideoPlayer>(R.id.videoPlayer).visibility = View.VISIBLE
            } else {
                findViewById<VideoPlayer>(R.id.videoPlayer).visibility = View.INVISIBLE
            }
            findViewById<VideoPlayer>(R.id.videoPlayer).showVideoTitle()
            // The poster is loaded only for network URLs, so a blank or relative path leaves the
            // default poster in place.
            if (URLUtil.isNetworkUrl(livesType3.imagepath)) {
                GlideUtils.loadUrl(
                    livesType3.imagepath, findViewById(R.id.poster),
                    null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable()
                )
                findViewById<VideoPlayer>(R.id.videoPlayer).setPoster(livesType3.imagepath)
            }
            findViewById<VideoPlayer>(R.id.videoPlayer).setCollectionBtnVisible(false)
            findViewById<VideoPlayer>(R.id.videoPlayer).setShareBtnVisible(false)
            // The center play button depends on videopath even though the queued line uses
            // mainVideopath.
            if (TextUtils.isEmpty(livesType3.videopath)) {
                findViewById<VideoPlayer>(R.id.videoPlayer).showPlayCenterButton(false)
            } else {
                findViewById<VideoPlayer>(R.id.videoPlayer).showPlayCenterButton(true)
            }
            findViewById<VideoPlayer>(R.id.videoPlayer).setPosterClickListener(NoOpClickListener)
            findViewById<VideoPlayer>(R.id.videoPlayer).resume_button_playstatus()
            // Starts the single queued object right away.
            if (videoObj.mediaItem != null && videoObj.mediaItem.size > 0) {
                findViewById<VideoPlayer>(R.id.videoPlayer).playVideobj(0)
            }
        } else {
            (findViewById<VideoPlayer>(R.id.videoPlayer).parent as ViewGroup).removeView(
                findViewById(
                    R.id.videoPlayer
                )
            )
            GlideUtils.loadUrl(
                imagePath, findViewById(R.id.poster),
                null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable()
            )
        }
    }

    //直播中、直播开始、直播回看
    fun initType2(livesType3: LivesType3) {

        // Same single-object queue as initType1, but pointed at videopath and with autoplay off at
        // first.
        if (TYPE_PLAYER == currentType) {
            findViewById<VideoPlayer>(R.id.videoPlayer).run {
                setErrorViewVisible(View.GONE)
                setvideoQualityTitleViseble(View.GONE)
                val replayObj = VideoPlayObj()
                replayObj.title = livesType3.content
                val currentQualityModel2 = VideoPlayObj.VideoLineItem()
                currentQualityModel2.address = livesType3.videopath
                currentQualityModel2.quality = getString(R.string.standard_quility)
                replayObj.mediaItem.add(currentQualityModel2)
                mediaObjs.clear()
                addMediaObjs(replayObj)
                setTopControlViewVisible(View.VISIBLE)
                setAutoPlay(false)
                showVideoTitle()
                // The separate poster ImageView is hidden because the player draws its own poster
                // here.
                this@ShanShiPinMicroLiveActivity.findViewById<ImageView>(R.id.poster).visibility = View.INVISIBLE
                if (URLUtil.isNetworkUrl(livesType3.imagepath)) {
                    setPoster(livesType3.imagepath)
                    GlideUtils.loadUrl(
                        livesType3.imagepath, this@ShanShiPinMicroLiveActivity.findViewById(R.id.poster),
                        null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable()
                    )
                    // The player is hidden, then shown again 200 ms later through the poster
                    // view's handler before playVideobj(0) starts it; inside the lambdas,
                    // visibility refers to the player, the receiver of run.
                    visibility = View.INVISIBLE
                    this@ShanShiPinMicroLiveActivity.findViewById<ImageView>(R.id.poster).postDelayed({
                        visibility = View.VISIBLE
                        if (replayObj.mediaItem != null && replayObj.mediaItem.size > 0) {
                            this@ShanShiPinMicroLiveActivity.findViewById<VideoPlayer>(R.id.videoPlayer).playVideobj(0)
                        }
                    }, 200)
                } else {
                    // With no network poster, autoplay is turned on before the same delayed reveal
                    // and play.
                    setAutoPlay(true)
                    this@ShanShiPinMicroLiveActivity.findViewById<ImageView>(R.id.poster).postDelayed({
                        visibility = View.VISIBLE
                        if (replayObj.mediaItem != null && replayObj.mediaItem.size > 0) {
                            this@ShanShiPinMicroLiveActivity.findViewById<VideoPlayer>(R.id.videoPlayer).playVideobj(0)
                        }
                    }, 200)
                }
                // The big center play button is forced visible in both poster branches.
                showPlayCenterButton(true)
                val centerBigPlay = centerBigPlay
                centerBigPlay.visibility = View.VISIBLE
            }
        } else {
            (findViewById<VideoPlayer>(R.id.videoPlayer).parent as ViewGroup).removeView(
                findViewById(
                    R.id.videoPlayer
                )
            )
            GlideUtils.loadUrl(
                imagePath, findViewById(R.id.poster),
                null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable()
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Safe call for the same reason as onPause: the player may no longer be in the layout.
        findViewById<VideoPlayer>(R.id.videoPlayer)?.run {
            stop()
        }
    }

    override fun finish() {

        // Unregistering happens before super.finish(), on every call to finish.
        EventBus.getDefault().unregister(this)

        super.finish()
    }

    /**
     * One adapter page per tab title. Each fragment gets the article and catalog held by this
     * activity at the moment the page is created.
     */
    private fun setViewPagerData() {

        findViewById<ViewPager2>(R.id.viewpager).apply {

            adapter = object : FragmentStateAdapter(this@ShanShiPinMicroLiveActivity) {
                override fun getItemCount(): Int {
                    return tableTitle.size
                }

                override fun createFragment(position: Int): Fragment {

                    // Position 0 is the comment list; every other position is an image-text detail
                    // page flagged with FROM_MICROLIVE and FROM_SHANSHIPIN.
                    return when (position) {
                        0 -> {
                            ShanShiPinMicroLiveComment().apply {
                                arguments = Bundle().apply {
                                    putParcelable("data", getArticleItem())
                                    putParcelable("catalog", getCatalogItem())
                                }
                            }
                        }
                        else -> {
                            MicroImageTextDetailFragment().apply {
                                arguments = Bundle().apply {
                                    putBoolean("FROM_MICROLIVE", true)
                                    putBoolean("FROM_SHANSHIPIN", true)
                                    putParcelable("data", getArticleItem())
                                    putParcelable("catalog", getCatalogItem())
                                }
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Builds the tab strip, gives it to the indicator view and links it to the ViewPager2 so that
     * tabs and pages refer to each other.
     */
    private fun setIndicator() {

        val commonNavigator = CommonNavigator(this)
        // Adjust mode spreads the tabs evenly across the full width instead of letting them
        // scroll.
        commonNavigator.isAdjustMode = true
        val indicatorAdapter = MicroLiveTabNavigatorAdapter(this)

        commonNavigator.adapter = indicatorAdapter

        findViewById<MagicIndicator>(R.id.indicator).navigator = commonNavigator
        findViewById<MagicIndicator>(R.id.indicator).setBackgroundColor(Color.BLACK)

        findViewById<ViewPager2>(R.id.viewpager).bindMagicIndicator(
            findViewById<MagicIndicator>(
                R.id.indicator
            )
        )
    }

    /**
     * A black status bar with non-default bar text colors matches the black root background set in
     * onCreate.
     */
    override fun getStatusBarColor() = Color.BLACK

    override fun getBarTextColorIsDefault() = false


}
