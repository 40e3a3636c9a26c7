/*
 * Shows a live-channel page: it loads a catalog's channels and a week of dates, plays the selected
 * channel as video or audio, and hosts a child program-list fragment for the chosen channel and
 * date. Data flows from loadData to the success callback, which inflates the content stub, wires
 * the player and the lists, and starts the first channel through switchChannel. switchChannel
 * fetches the channel detail and hands it to playVideoLive or playAudioLive. handleReplay switches
 * between the live lines kept in videoPlayObj and lineMap and a playback URL fetched by
 * liveMediaPlayBackInvoker. Pausing and resuming across tab changes and lifecycle share the
 * beforeIsPlay flag.
 */
package com.fenralia.app.newsmodule.fragment.navlive

import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.appfactory.cache.AppConfig
import com.fenralia.app.assembly.util.DateParse
import com.fenralia.app.cloud.ijkplayers.listener.VideoPlayerListener
import com.fenralia.app.cloud.ijkplayersdk.auth.URLAuth
import com.fenralia.app.cloud.ijkplayersdk.obj.MediaMusicItem
import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer
import com.fenralia.app.fbnavsk.navPaddingTopMatch
import com.fenralia.app.model.activity.FragmentActivityBase
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.ArticleItemReciver
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.news.ProgramListItem
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.model.view.floatwin.FloatButtonGroup
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter
import com.fenralia.app.newsmodule.model.VideoPlayObj
import com.fenralia.app.newsmodule.model.VideoPlayerListenerImpl
import com.fenralia.app.newsmodule.service.AudioItem
import com.fenralia.app.newsmodule.utils.KillMusicUtils
import com.fenralia.app.newsmodule.utils.LiveMediaPlayBackInvoker
import com.fenralia.app.newsmodule.utils.NewsDetailInvoker
import com.fenralia.app.newsmodule.utils.NewsListDataInvoker
import com.fenralia.app.newsmodule.utils.ShareGridPopUtils
import com.fenralia.app.newsmodule.utils.VideoAddressGet
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.LinkedHashMap

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as its own DataInvokeCallBack for the channel-list request, so success and fault below
 * receive the result of loadData.
 */
class NavigateLiveFragment : HqyNavFragment(), DataInvokeCallBack<NavLiveData> {
    private var mLoadingView: View? = null
    private var mEmptyContent: View? = null
    private var appfacContent: ViewStub? = null
    private var player: VideoPlayer? = null
    private var detailInvoker: NewsDetailInvoker? = null
    private var programDateList: RecyclerView? = null
    private var liveChannelTableList: RecyclerView? = null
    private var dateAdapter: NavLiveProgramDateAdapter? = null
    private var channelTableAdapter: NavLiveChannelTableAdapter? = null
    private var dataInvoker: NewsListDataInvoker? = null
    private var liveMediaPlayBackInvoker: LiveMediaPlayBackInvoker? = null
    /**
     * pageIndex stays 1 in the shown code, so the float-window check in success runs on every
     * successful load.
     */
    private var pageIndex = 1
    /**
     * Requests up to 200 channels in one page.
     */
    private var perPageSize = 200
    private var catalog: CatalogItem? = null
    /**
     * Maps each video line's title to its review (playback) URL; insertion order is kept so
     * handleReplay can take the first line parsed.
     */
    private var lineMap: MutableMap<String, String> = LinkedHashMap()
    /**
     * Holds the live lines of the current video channel and is reused across channels;
     * handleReplay puts it back on the player when a live program is picked.
     */
    private var videoPlayObj = VideoPlayObj()
    /**
     * Set by unChooseHandle when something was playing at pause time, so choosed only resumes
     * playback the user had running.
     */
    private var beforeIsPlay = false
    private var programFragment: NavigateLiveProgramFragment? = null
    private var audioPlayer: AudioLiveView? = null
    /**
     * CDN setting read from the current channel's video or audio JSON; reused by the playback
     * request in handleReplay and by the playback callback.
     */
    private var cdnEncrypt: String? = null
    /**
     * Radio background image taken from the navigate style; kept so audio views created later
     * still get it.
     */
    private var radioImageUrl: String? = null

    /**
     * Starts from the AppConfig autoplay setting and is set to true once a video channel's lines
     * are set up, so later channel switches hide the centre play button.
     */
    private var isAutoPlay = false

    override fun getLayoutResID() = R.layout.navigate_livefragment
    override fun initView() {
        // The page content stays a ViewStub until the first successful load, when
        // initappfacContent inflates it.
        appfacContent = findViewById(R.id.appfacContent) as ViewStub?
        mLoadingView = findViewById(R.id.mLoadingView)
        mEmptyContent = findViewById(R.id.mEmptyContent)
        // The empty view doubles as a retry button that repeats the channel-list request.
        mEmptyContent!!.setOnClickListener(View.OnClickListener {
            loadData()
        })
    }

    override fun initOther() {
        super.initOther()

        catalog = fragmentArguments?.getParcelable("catalog")
        dataInvoker = NewsListDataInvoker(this)
        // Callback for the playback URL requests made by handleReplay; on a usable URL it swaps
        // the player's media for a single replay line.
        liveMediaPlayBackInvoker = LiveMediaPlayBackInvoker(object : DataInvokeCallBack<BaseMessageReciver> {
            override fun success(data: BaseMessageReciver) {
                Log.d(TAG, "LivePlayBackUrlReciver success")
                if (data.state) {
                    // Only a state-true response whose data object has a non-empty url is played;
                    // every other path falls through to fault(null) below.
                    var jobject = data.orginData.optJSONObject("data");
                    Log.d(TAG, "LivePlayBackUrlReciver success" + data)
                    if (jobject != null) {
                        val url = jobject.optString("url")
                        if (url != null && url.isNotEmpty()) {
                            val url = jobject.optString("url")
                            player?.setErrorViewVisible(View.GONE)
                            player?.stop()

                            // A fresh VideoPlayObj is built so videoPlayObj keeps the live lines
                            // for a later switch back to live.
                            val videoObj = VideoPlayObj()
                            val videoLineItem = VideoPlayObj.VideoLineItem();
                            videoLineItem?.setCdnEncypt(cdnEncrypt)
                            videoObj.setCdn_iv(AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv)
                            videoObj.setCdn_key(AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key)
                            videoLineItem?.address = url
                            videoLineItem?.quality = getString(R.string.standard_quility)
                            videoObj?.mediaItem?.add(videoLineItem)
                            // Clearing first makes the replay line the only media, so
                            // playVideobj(0) starts it and not an old live line.
                            player?.mediaObjs?.clear()
                            player?.addMediaObjs(videoObj)
                            player?.isAutoPlay = true;
                            if (videoObj.mediaItem.size > 0) {
                                player?.setBegin(true)
                                player?.playVideobj(0);
                            }
                            // Local copy allows a smart cast; when the current channel is audio,
                            // the same replay URL is handed to the audio view as a one-item list.
                            var audioPlayer = audioPlayer
                            if (audioPlayer != null) {
                                var mp3list = ArrayList<MediaMusicItem>(1);

                                var audio = AudioItem();
                                audio.url = url
                                audio.cdnEncrypt = cdnEncrypt
                                audio.cdnIv = AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv
                                audio.cdnKey = AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key

                                mp3list.add(audio)

                                audioPlayer.setData(mp3list)
                            }
                            // Returning here keeps the success path from reaching fault(null).
                            return;
                        }
                    }
                }
                fault(null);
            }

            override fun fault(data: Any?) {
                Log.d(TAG, "LivePlayBackUrlReciver fault")
                ViewUtils.showSnackBar(mRootView, R.string.getplaybackurlerror);
            }
        })
        // Starts the first load only after both invokers exist, since success needs dataInvoker
        // and handleReplay needs liveMediaPlayBackInvoker.
        loadData()
    }

    private fun loadData() {
        // Results arrive in success or fault of this fragment; without a catalog argument an empty
        // id is sent.
        dataInvoker!!.getArticleListById(catalog?.catid ?: "", pageIndex, perPageSize, false, NavLiveData())
    }

    /**
     * Called from success; hides the loading and empty views and wires the player, the date list,
     * the channel list and the drop-down channel panel.
     */
    private fun initappfacContent() {
        mLoadingView?.visibility = View.GONE
        mEmptyContent?.visibility = View.GONE
        appfacContent?.inflate()
        navLiveShare = findViewById(R.id.navLiveShare)
        dropDownChannelView = findViewById(R.id.dropDownChannelView)
        closeChannelList = findViewById(R.id.closeChannelList)
        dropDownChannelList = findViewById(R.id.dropDownChannelList) as RecyclerView?
        moreChannelLayout = findViewById(R.id.moreChannelLayout)

        navLiveDropDownListAdapter = NavLiveDropDownListAdapter(activity!!)
        // Opens the drop-down panel with a copy of the channel data and the same selection,
        // scrolled to the selected channel.
        moreChannelLayout?.setOnClickListener {
            dropDownChannelView?.visibility = View.VISIBLE
            navLiveDropDownListAdapter!!.data.clear()
            navLiveDropDownListAdapter!!.data.addAll(channelTableAdapter!!.data);
            navLiveDropDownListAdapter!!.selectedIndex = channelTableAdapter!!.selectedIndex;
            dropDownChannelList?.adapter = navLiveDropDownListAdapter
            dropDownChannelList?.scrollToPosition(channelTableAdapter!!.selectedIndex)
        }

        // Shared by the close button and by channelitemlistener; clearing the data and detaching
        // the adapter leaves the panel empty until it is opened again.
        val closeListener = { _: View? ->
            dropDownChannelView?.visibility = View.GONE
            navLiveDropDownListAdapter!!.data.clear()
            dropDownChannelList?.adapter = null
        }
        closeChannelList?.setOnClickListener(closeListener)
        dropDownChannelList?.layoutManager = ViewUtils.generateRecyclerLinearLayoutManager(activity, true);

        navLiveShare?.setOnClickListener(View.OnClickListener {
            // Shares the selected channel; nothing happens while the channel list is empty.
            if (channelTableAdapter!!.data.size > 0) {
                ShareGridPopUtils.show(activity, channelTableAdapter!!.data[channelTableAdapter!!.selectedIndex], catalog, false, false, mRootView)
            }
        })
        player = findViewById(R.id.videoPlayer) as VideoPlayer?
        player?.hideButtonBack()
        player?.isLive = true;
        player?.fullScreenAdd2WindowContentLayer = true;
        player?.setCollectionBtnVisible(false)
        player?.setNonWifiTipsMainColor(AppFactoryGlobalConfig.getAppServerConfigInfo(activity).mainColor);
        val appConfig = AppConfig(activity)
        // The autoplay setting decides whether the loading view is hidden and whether the big
        // centre play button shows.
        isAutoPlay = appConfig.isAutoplay()
        if (!isAutoPlay) {
            player?.hideLoadingView()
        }
        player?.isAutoPlay = isAutoPlay
        player?.centerBigPlay!!.visibility = if (isAutoPlay) View.GONE else View.VISIBLE
        player?.setControlanthologyEnable(false);
        player?.setControlProgrammeEnable(false);
        player?.setShareBtnVisible(false);
        player?.setControlProgrammeAlarmEnable(false);
        // Full screen stays off here; setVideoPlayerListener and onPrepared decide when it turns
        // on.
        player?.toggleFullScreenEnable(false);


        programDateList = findViewById(R.id.programDateList) as RecyclerView?
        liveChannelTableList = findViewById(R.id.liveChannelTableList) as RecyclerView?
        player?.hideButtonBack()
        programDateList?.layoutManager = ViewUtils.generateRecyclerLinearLayoutManager(activity, false)
        liveChannelTableList?.layoutManager = ViewUtils.generateRecyclerLinearLayoutManager(activity, false)
        dateAdapter = NavLiveProgramDateAdapter(requireActivity())
        programDateList?.adapter = dateAdapter
        // A date tap only reloads the program list for the current channel and leaves playback as
        // it is; tapping the already selected date is ignored.
        dateAdapter!!.setItemClickListener(object : BaseRecyclerAdapter.ItemClickListener {
            override fun onItemClick(position: Int, flag: Boolean, listAdapter: BaseRecyclerAdapter<Any>) {
                if (position != dateAdapter!!.selectedIndex) {
                    val item = dateAdapter!!.getItem(position)
                    dateAdapter!!.selectedIndex = position
                    var articleItem: ArticleItem? = null;
                    if (channelTableAdapter!!.data.size > 0) {
                        articleItem = channelTableAdapter!!.data[channelTableAdapter!!.selectedIndex];
                    }
                    //初始化日期节目单(单)
                    if (programFragment != null) {
                        programFragment!!.updateDate(articleItem?.vid ?: "", item.date!!)
                    }
                }
            }
        })

        channelTableAdapter = NavLiveChannelTableAdapter(requireActivity())
        liveChannelTableList?.adapter = channelTableAdapter

        // Shared by the horizontal channel list and the drop-down list, so both keep the same
        // selectedIndex. A new channel stops current playback through switchChannel, then the
        // program list is created or refreshed for that channel on the selected date. The panel
        // closes on every tap, even on the selected channel.
        val channelitemlistener = { position: Int, flag: Boolean, listAdapter: BaseRecyclerAdapter<*> ->
            if (position != channelTableAdapter!!.selectedIndex) {
                channelTableAdapter!!.selectedIndex = position
                navLiveDropDownListAdapter!!.selectedIndex = position
                val articleItem = channelTableAdapter!!.getItem(position) as ArticleItem
                switchChannel(articleItem)
                val item = dateAdapter!!.getItem(dateAdapter!!.selectedIndex)
                if (programFragment == null) {
                    // When the program fragment is created here it gets the same vid and date in
                    // its arguments, and the updateDate call below then runs on it as well.
                    addProgramListFragment(channelTableAdapter!!.getItem(position).vid, item.date!!)
                }
                if (programFragment != null) {
                    programFragment!!.updateDate(channelTableAdapter!!.getItem(position).vid, item.date!!, true)
                }
                // A pick from the drop-down also scrolls the horizontal list so the new selection
                // is visible.
                if (listAdapter is NavLiveDropDownListAdapter) {
                    liveChannelTableList?.scrollToPosition(position)
                }
            }
            closeListener(null)
        }
        channelTableAdapter!!.setItemClickListener(object : BaseRecyclerAdapter.ItemClickListener {
            override fun onItemClick(position: Int, flag: Boolean, listAdapter: BaseRecyclerAdapter<Any>) {
                channelitemlistener(position, flag, listAdapter)
            }
        })

        navLiveDropDownListAdapter!!.setItemClickListener(object : BaseRecyclerAdapter.ItemClickListener {
            override fun onItemClick(position: Int, flag: Boolean, listAdapter: BaseRecyclerAdapter<Any>) {
                channelitemlistener(position, flag, listAdapter)
            }
        })
    }

    private var navLiveShare: View? = null
    private var dropDownChannelView: View? = null
    private var closeChannelList: View? = null
    private var dropDownChannelList: RecyclerView? = null
    private var navLiveDropDownListAdapter: NavLiveDropDownListAdapter? = null
    private var moreChannelLayout: View? = null

    /**
     * Stops and releases both players before asking for the channel detail; audioPlayer is nulled
     * because playAudioLive always builds a new view. The detail answer goes to
     * doLiveChannelPlayHandle, a failure to showErrorView.
     */
    private fun switchChannel(articleItem: ArticleItem) {
        //释放当前正在播放的任务
        var player = player;
        if (player != null) {
            player?.stop()
            player?.release()
        }
        var audio = audioPlayer;
        if (audio != null) {
            audio?.stop()
            audio?.release()
            audioPlayer = null
        }

        //获取视频的链接地址
        detailInvoker = NewsDetailInvoker(object : DataInvokeCallBack<ArticleItemReciver> {
            override fun success(data: ArticleItemReciver) {
                doLiveChannelPlayHandle(data.articleItem)
            }

            override fun fault(data: Any?) {
                showErrorView();
            }
        });
        // The id is sent as a string; the catalog id is null when no catalog argument was given.
        detailInvoker?.getArticleById("" + articleItem.id, "", catalog?.catid);
    }

    /**
     * Leaves the big play button visible over the error view and tells the user the live stream
     * could not be loaded.
     */
    private fun showErrorView() {
        player?.centerBigPlay!!.visibility = View.VISIBLE
        player!!.stop()
        player!!.setErrorViewVisible(View.VISIBLE)
        ViewUtils.showSnackBar(mRootView, R.string.getlivestreamerror)
    }

    /**
     * Replaces whatever is in videoPlayerContainer with a new VideoPlayer at full width and height
     * (-1 is MATCH_PARENT), then parses the article's video JSON into playable lines. Example: two
     * address entries titled A and B give mediaItem [A, B] and lineMap {A: reviewA, B: reviewB};
     * playVideobj(0) starts A and a later replay uses reviewA. A parse error or an empty address
     * list shows the error view.
     */
    private fun playVideoLive(articleItem: ArticleItem) {
        requireView().findViewById<FrameLayout>(R.id.videoPlayerContainer).removeAllViews()

        var player = VideoPlayer(requireContext())
        // The field now points at the new player, so stop, pause and full screen act on it.
        this.player = player;
        player?.hideButtonBack()
        var layout = FrameLayout.LayoutParams(-1,-1);
        requireView().findViewById<FrameLayout>(R.id.videoPlayerContainer).addView(player, layout);

        try {
            setVideoPlayerListener()
            // The new player is not set to autoplay; playback is started by the playVideobj(0)
            // call below.
            player?.isAutoPlay = false
            player?.centerBigPlay!!.visibility = if (isAutoPlay) View.GONE else View.VISIBLE
            player?.showVideoTitleInfo(articleItem.title)
            val videoObject = JSONObject(articleItem.video)
            val address = VideoAddressGet.getAddress(videoObject)
            //解析播放地址
            if (address?.length() ?: 0 > 0) {
                player?.stop()
                videoPlayObj?.mediaItem?.clear()
                lineMap.clear()
                videoPlayObj?.title = articleItem.title
                videoPlayObj?.vid = articleItem.vid
                val posterUrl = videoObject.optString("poster", "")
                player?.setPoster(posterUrl)
                cdnEncrypt = videoObject.optString("cdnConfigEncrypt");
                videoPlayObj.setCdn_iv(AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv)
                videoPlayObj.setCdn_key(AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key)

                // The tenant check picks which key holds the stream address: liveStream for the
                // matching tenant, url otherwise.
                val TenantId = resources.getString(R.string.tenantid);
                val Tenant_JiangXi = resources.getString(R.string.tenant_jiangxi);

                for (i in 0 until address.length()) {
                    val lineObject = address.optJSONObject(i)
                    val lineTitle = lineObject.optString("title")
                    var url = "";
                    if (TenantId == Tenant_JiangXi) {
                        url = lineObject.optString("liveStream");
                    } else {
                        url = lineObject.optString("url");
                    }
                    val playBackUrl = lineObject.optString("reviewUrl")
                    // Keyed by line title, so two lines with the same title keep only the later
                    // review URL; entries from earlier channels are cleared before this loop.
                    lineMap.put(lineTitle, playBackUrl)
                    val videoLineItem = VideoPlayObj.VideoLineItem()
                    videoLineItem.address = url
                    videoLineItem.quality = lineTitle
                    videoLineItem.setCdnEncypt(cdnEncrypt);
                    videoPlayObj.mediaItem.add(videoLineItem)
                }
                // The shared videoPlayObj becomes the only media object, so index 0 is its list of
                // lines.
                player.mediaObjs.clear()
                player?.addMediaObjs(videoPlayObj)
                if (videoPlayObj.mediaItem.size > 0) {
                    player?.playVideobj(0)
                }
                isAutoPlay = true;
            } else {
                showErrorView()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            Log.e(TAG, "" + ex.message)
            showErrorView();
        }
    }

    /**
     * Clears the container and stops other audio through KillMusicUtils before adding a new
     * AudioLiveView with the stored radio background. The ANDROID array of the audio JSON becomes
     * the play list, each item carrying the channel's CDN settings; a missing key throws
     * JSONException and shows the play error.
     */
    private fun playAudioLive(item: ArticleItem?) {
        requireView().findViewById<FrameLayout>(R.id.videoPlayerContainer).removeAllViews()
        KillMusicUtils.stopAudioPlay(activity!!)

        audioPlayer = AudioLiveView(requireContext())
        audioPlayer?.setBackgroundImageUrl(radioImageUrl)
        requireView().findViewById<FrameLayout>(R.id.videoPlayerContainer).addView(audioPlayer)

        if (item == null) {
            audioPlayer?.showPlayError()
            return;
        }

        audioPlayer?.setLogo(item.logo);

        try {
            val audio = JSONObject(item!!.audio);
            val androidaudios: JSONArray = audio.getJSONArray("ANDROID");
            cdnEncrypt = audio.getString("cdnConfigEncrypt")
            val mp3list = ArrayList<MediaMusicItem>();
            for (i in 0 until androidaudios.length()) {
                val audioobj = androidaudios.getJSONObject(i)
                val audio = AudioItem();
                audio.url = audioobj.getString("url")
                audio.cdnEncrypt = cdnEncrypt
                audio.cdnIv = AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv
                audio.cdnKey = AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key
                mp3list.add(audio)
            }
            audioPlayer?.setData(mp3list);
        } catch (e: JSONException) {
            audioPlayer?.showPlayError()
        }
    }

    /**
     * Type 3 is played as video and type 10 as audio; any other type leaves the players stopped by
     * switchChannel with nothing new started.
     */
    private fun doLiveChannelPlayHandle(articleItem: ArticleItem?) {
        if (articleItem == null) {
            showErrorView();
            return;
        }
        when (articleItem?.type) {
            3 -> playVideoLive(articleItem)
            10 -> playAudioLive(articleItem)
        }
    }

    /**
     * Selects the date whose text equals today in yyyyMMdd form; if none matches, the previous
     * selectedIndex stays. The scroll is posted so it runs after the list has laid out the new
     * data.
     */
    private fun updateDateList() {
        val today = Date();
        val df = SimpleDateFormat("yyyyMMdd")
        val todaystr = df.format(today)
        fun find(index: Int, date: NavDateItem) {
            if (date!!.date == todaystr) {
                dateAdapter!!.selectedIndex = index
            }
        }
        val dataTempList = dateAdapter!!.data;
        for (index in 0..(dataTempList.size - 1)) {
            find(index, dataTempList[index])
        }
        dateAdapter!!.notifyDataSetChanged()
        programDateList!!.post {
            if (dateAdapter!!.data.size > 0) {
                programDateList!!.scrollToPosition(dateAdapter!!.selectedIndex)
            }
        }
    }

    /**
     * Redraws the channel list and starts the first channel when there is one; with an empty list
     * it only redraws.
     */
    private fun updateTableChannel() {
        channelTableAdapter!!.notifyDataSetChanged();
        if (channelTableAdapter!!.data.size > 0) {
            switchChannel(channelTableAdapter!!.getItem(0) as ArticleItem)
        }
    }

    /**
     * Adds the program list into appfacProgramList at once with commitNowAllowingStateLoss,
     * passing VideoId and Date in its arguments; programFragment points at the new instance after
     * each call.
     */
    private fun addProgramListFragment(videoId: String, date: String) {
        programFragment = NavigateLiveProgramFragment()
        val data = Bundle()
        data.putString("VideoId", videoId)
        data.putString("Date", date)
        programFragment!!.arguments = data
        val childFragmentManager = childFragmentManager
        val transaction = childFragmentManager.beginTransaction()
        transaction.add(R.id.appfacProgramList, programFragment!!).commitNowAllowingStateLoss()
    }

    /**
     * Resumes only if unChooseHandle saw playback running; whichever player is null is skipped.
     */
    override fun choosed() {
        super.choosed()
        if (beforeIsPlay) {
            player?.resume()
            audioPlayer?.start()
        }
    }

    override fun onPause() {
        super.onPause()
        unChooseHandle();
    }

    /**
     * hadChoosed gates the resume, so a page that is not the chosen one stays paused after
     * onResume.
     */
    override fun onResume() {
        super.onResume()
        if (hadChoosed) {
            choosed()
        }
    }

    override fun unChosoed() {
        super.unChosoed()
        unChooseHandle()
    }

    /**
     * Pauses whichever player is playing and records that in beforeIsPlay, setting pagePause on
     * the video player first. If nothing plays, beforeIsPlay is cleared so a later choosed does
     * not start playback.
     */
    private fun unChooseHandle() {
        val isPlayingNow = player?.isPlaying ?: false || audioPlayer?.isPlaying ?: false;
        if (isPlayingNow) {
            beforeIsPlay = true
            player?.pagePause = true
            player?.pause()
            audioPlayer?.pause()
        } else {
            beforeIsPlay = false
        }
    }

    /**
     * Releases the request invokers, stops both players and removes the program fragment at once
     * so it does not outlive this fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        detailInvoker?.destory()
        dataInvoker?.destory()
        player?.stop()
        audioPlayer?.stop()
        if (programFragment != null) {
            val childFragmentManager = childFragmentManager
            val transaction = childFragmentManager.beginTransaction()
            transaction.remove(programFragment!!).commitNowAllowingStateLoss()
        }
        liveMediaPlayBackInvoker?.destory()
    }

    /**
     * Hiding pauses the same way unChosoed does; showing does not resume here.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            unChooseHandle()
        }
    }

    /**
     * Handles the channel-list response. The content is inflated and the lists wired before data
     * goes into the adapters; channels replace the channel list and start the first channel, dates
     * are appended and today is selected, and the program list opens for the first channel on the
     * selected date.
     */
    override fun success(data: NavLiveData) {
        if (data.state) {
            val orginData = data.orginData
            var articleItemJson: JSONObject?;
            articleItemJson = orginData?.optJSONObject("data")
            if (pageIndex == 1) {
                if (FloatButtonGroup.haveFloatField(articleItemJson)) {
                    initFloatWin(articleItemJson)
                } else {
                    hideFloatWin()
                }
            }

            initappfacContent()
            // At this point the adapters hold nothing from this response; the calls repeated after
            // filling them do the real date selection and start the first channel.
            updateDateList()
            updateTableChannel()
            val articleItemList = data.articleList
            if (articleItemList.size > 0) {
                channelTableAdapter!!.data.clear()
                channelTableAdapter!!.data.addAll(data.articleList);
                updateTableChannel();
            }

            val weekItemList = data.weekList
            if (!weekItemList.isNullOrEmpty()) {
                // Dates are appended to the adapter's list rather than replacing it.
                dateAdapter!!.data.addAll(data.weekList!!)
                updateDateList()
            }

            if (!data.weekList.isNullOrEmpty() && !data.articleList.isNullOrEmpty()) {
                val articleItem = data.articleList[0]
                val videoId = articleItem.vid
                // The date is read from weekList at the adapter's selected index, which
                // updateDateList has just set to today when today is present.
                val date = data.weekList!![dateAdapter!!.selectedIndex].date
                if (date != null && !date.isEmpty()) {
                    addProgramListFragment(videoId.toString() + "", date)
                }
            }
            // The style_other entry of the navigate map is read as a string map; its radio_bitmap
            // value becomes the audio background and is applied at once to an open audio view.
            val navigate = data.navigate;
            if (navigate != null) {
                val styleOther = navigate.get("style_other")
                if (styleOther != null) {
                    val styleOtherMap = styleOther as HashMap<String, String>
                    radioImageUrl = styleOtherMap.get("radio_bitmap")
                    audioPlayer?.setBackgroundImageUrl(radioImageUrl)
                }
            }
        } else {
            fault(data)
        }
        Log.v(TAG, "radioImageUrl" + radioImageUrl)
    }

    /**
     * Shows the empty view, which reloads on tap; a failed state from success also lands here.
     */
    override fun fault(data: Any?) {
        println(
            "error" + data?.let {
                it.toString()
            }
        )
        mLoadingView?.visibility = View.GONE
        mEmptyContent?.visibility = View.VISIBLE
    }

    /**
     * Plays the chosen program: a replay item requests a playback URL for its start and end times,
     * a live item puts the saved live lines back on the player. The player is stopped first in
     * every case, and other states only stop it.
     */
    internal fun handleReplay(pzgdi: ProgramListItem) {
        try {
            player?.setErrorViewVisible(View.GONE)
            player?.stop()
            player?.isAutoPlay = true;
            val lineEntrySet = lineMap.entries.iterator()
            val ismode = ProgramListItem.getItemState(pzgdi)
            if (ProgramListItem.GuideItemState.REPLAY == ismode) {//回看
                // Uses the review URL of the first line parsed in playVideoLive; when lineMap is
                // empty, as after an audio channel, no request is made.
                if (lineEntrySet.hasNext()) {
                    val playBackUrl = lineEntrySet.next().value
                    var start = DateParse.parseDate(pzgdi.starttime, null)
                    val end = DateParse.parseDate(pzgdi.endtime, null)
                    // Missing start or end times throw here and are caught below, so no request
                    // goes out.
                    val startTime = start!!.time
                    val endTime = end!!.time
                    // The answer comes to the playback callback set in initOther, which builds the
                    // replay media and starts it.
                    liveMediaPlayBackInvoker?.getLiveUrlPlayBackUrl(playBackUrl, URLAuth.EncrptMode(cdnEncrypt, AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key, AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv)?.code, startTime, endTime);
                }
            } else if (ProgramListItem.GuideItemState.LIVE == ismode) {//直播
                // Clearing the media and setting isLiveReplay to false before adding videoPlayObj
                // returns the player to the live stream.
                player?.mediaObjs?.clear();
                player?.isAutoPlay = true;
                player?.isLiveReplay = false
                player?.addMediaObjs(videoPlayObj)
                if (videoPlayObj.mediaItem.size > 0) {
                    player?.setBegin(true);
                    player?.playVideobj(0);
                }
            }
            // Re-attaching the listener turns full screen off until the new media is prepared.
            setVideoPlayerListener()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Moves the player from its container into the activity's content view so it covers the
     * screen; exitFullScreen moves it back into videoPlayerContainer.
     */
    private fun enterFullScreen() {
        if (player != null) {
            val compatActivity = requireActivity()
            val mContentView = compatActivity.findViewById<ViewGroup>(android.R.id.content)
            (player?.parent as ViewGroup).removeView(player)
            mContentView.addView(player)
        }
    }

    private fun exitFullScreen() {
        if (player != null) {
            (player?.parent as ViewGroup).removeView(player)
            requireView().findViewById<FrameLayout>(R.id.videoPlayerContainer).addView(player!!)
        }
    }

    /**
     * Full screen is disabled here and enabled again by onPrepared, so the toggle only works once
     * media is ready.
     */
    private fun setVideoPlayerListener() {

        player?.toggleFullScreenEnable(false);
        player?.setOnPlayerListener(playerListener)
    }

    /**
     * Reparents the player on each full-screen toggle and enables the toggle when media is
     * prepared.
     */
    private val playerListener: VideoPlayerListener = object : VideoPlayerListenerImpl() {
        override fun ontoggleFullScreen(currentMediaIndex: Int, isFullScreen: Boolean) {
            if (isFullScreen) {
                enterFullScreen()
            } else {
                exitFullScreen()
            }
        }

        override fun onPrepared(currentMediaIndex: Int) {
            super.onPrepared(currentMediaIndex)
            player?.toggleFullScreenEnable(true);
        }

    }


    /**
     * Registers a key listener with the host activity so the back key reaches onKeyDown.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        navPaddingTopMatch()

        var currentActivity = requireActivity();
        if (currentActivity is FragmentActivityBase) {
            currentActivity.setOnKeyCodeListener(object : FragmentActivityBase.OnKeyListener {
                override fun onKey(keyCode: Int, event: KeyEvent): Boolean {
                    return onKeyDown(keyCode, event)
                }
            }, true)
        }
    }


    protected var mExitTime: Long = 0
    /**
     * Back leaves full screen and consumes the key; in every other case false lets the activity
     * handle it.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                if (player != null) {
                    if (player!!.isFullScreen()) {
                        player!!.toggleFullScreen()
                        return true
                    }
                }
                return false
            }
        }
        return false
    }


    /**
     * Needs two calls within 2000 ms to finish the activity. Example: a first call with mExitTime
     * 0 shows the toast and stores the time; a second call 1500 ms later finishes; a second call
     * 2500 ms later shows the toast again.
     */
    fun exitApp() {
        if (System.currentTimeMillis() - mExitTime > 2000) {
            Toast.makeText(requireContext(), R.string.exit_app, Toast.LENGTH_SHORT).show()
        } else {
            requireActivity().finish()
        }
        // The time is stored on both paths, so each call restarts the 2000 ms window.
        mExitTime = System.currentTimeMillis()
    }

}
