/*
 * Shows the live program schedule for one article as two linked lists: a row of days and the
 * programs for the selected day. onCreate reads the article, status bar colour, play state and a
 * start and end time from the intent extras, fills the header, then asks
 * VideoLiveProgramListInvoker for the schedule. ProgramListCallBack receives the result, fills the
 * day adapter and picks the start day; onInitSelect is the DataInitCall hook that loads that day's
 * programs. The activity binds to AudioLivePlayService only to read back the play state. Play and
 * toggle requests go out as local broadcasts.
 */
package com.fenralia.app.newsmodule.activity

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.assembly.views.GlideRoundTransform
import com.fenralia.app.model.activity.SwipeBackFragmentActivity
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.news.LiveProgramListReciver
import com.fenralia.app.model.news.LiveProgramListReciver.ProgramWeekItem
import com.fenralia.app.model.news.ProgramListItem
import com.fenralia.app.model.news.ProgramListItem.GuideItemState
import com.fenralia.app.model.news.ProgramListItem.getItemState
import com.fenralia.app.model.utils.ViewUtils.generateRecyclerLinearLayoutManager
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter
import com.fenralia.app.newsmodule.interfaces.DataInitCall
import com.fenralia.app.newsmodule.service.AbsAudioPlayService.AudioPlayBinder
import com.fenralia.app.newsmodule.service.AudioLivePlayService
import com.fenralia.app.newsmodule.utils.ShareGridPopUtils
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.newsmodule.utils.VideoLiveProgramListInvoker
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig.getAppServerConfigInfo
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig.getDefaultImageLoadDrawable
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

class ChatLiveProgressListActivity : SwipeBackFragmentActivity(), DataInitCall {
    var articleItem: ArticleItem? = null
    var liveProgramListInvoker: VideoLiveProgramListInvoker? = null
    var programListCallBack: ProgramListCallBack? = null
    /**
     * Starts empty and is replaced wholesale in ProgramListCallBack.success; the day index used by
     * onInitSelect and the day click listener points into this list.
     */
    var programListItems: List<ProgramWeekItem> = ArrayList()
    /**
     * Window bounds from the START_LONG and END_LONG extras, copied into proAdapter. A startLong
     * of 0 or less makes the first selected day today instead.
     */
    var startLong:Long = 0
    var endLong:Long = 0
    private var dateAdapter: ChatLiveProgramDateAdapter? = null
    private var proAdapter: ChatLiveProgramListAdapter? = null

    /**
     * Loads the programs of day position into proAdapter and scrolls the program list to an item
     * whose state is LIVE. position must lie inside programListItems, or the index throws.
     */
    override fun onInitSelect(position: Int) {
        val programList = programListItems[position].programList
        if (proAdapter != null) {
            proAdapter!!.setData(programList)
        }
        if (proAdapter != null) {
            proAdapter!!.notifyDataSetChanged()
        }
        var pos = 0
        // pos counts every item, not only matches, so it stays equal to the adapter position used
        // for the scroll.
        programList?.forEach { it ->
            if (ProgramListItem.getItemState(it) == ProgramListItem.GuideItemState.LIVE) {
                val scrollTo = pos
                findViewById<RecyclerView>(R.id.programList)?.smoothScrollToPosition(scrollTo)
            }
            pos++
        }
    }

    override fun getLayoutResID(): Int {
        return R.layout.chat_live_progress_activity
    }

    override fun getStatusBarColor(): Int {
        // Uses !! on the extras, so the activity needs an intent that carries extras.
        return intent.extras!!.getInt("COLOR")
    }

    /**
     * Non-null only while AudioLivePlayService is connected; the play toggle does nothing until
     * then.
     */
    var serviceBinder: AudioPlayBinder? = null

    private val audioServiceConnect: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            serviceBinder = service as AudioPlayBinder
        }

        override fun onServiceDisconnected(name: ComponentName) {
            serviceBinder = null
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Every extra except "data" is read through extras!!, so a launch without extras throws
        // here.
        articleItem = intent.extras?.getParcelable("data")
        val statusBarColor: Int = this.intent.extras!!.getInt("COLOR")
        // getBoolean falls back to false when "isPlay" is missing, overriding the field's default
        // of true.
        isPlay = intent.extras!!.getBoolean("isPlay")
        this.startLong = getIntent().extras!!.getLong("START_LONG")
        this.endLong = getIntent().extras!!.getLong("END_LONG")
        findViewById<ImageView>(R.id.bgImage).setBackgroundColor(statusBarColor)
        // let runs even when articleItem is null; the it?. reads then pass nulls to the loaders
        // and text views.
        articleItem.let {
            GlideUtils.loadUrl(it?.logo,
                findViewById<ImageView>(R.id.logo),
                null,
                getDefaultImageLoadDrawable(),
                false,
                false, GlideRoundTransform(this, 12.0f)
            )
            GlideUtils.loadUrl(it?.logo,
                findViewById<ImageView>(R.id.playingLogo),
                null,
                getDefaultImageLoadDrawable(),
                false,
                false, GlideRoundTransform(this, 12.0f)
            )
            findViewById<TextView>(R.id.audioTitle).text = it?.title
            findViewById<TextView>(R.id.audioTitleB).text = it?.title
            findViewById<TextView>(R.id.anchor).text = "主播：${it?.Author}"
            findViewById<TextView>(R.id.summary).text = it?.summary
            findViewById<TextView>(R.id.source).text = "来源：${it?.referName}"
            findViewById<TextView>(R.id.sourceB).text = "来源：${it?.referName}"

        }

        programListCallBack = ProgramListCallBack()
        liveProgramListInvoker = VideoLiveProgramListInvoker(programListCallBack)
        // The request is started before the adapters exist. The adapters are only used inside
        // ProgramListCallBack.success, and that code checks both for null.
        liveProgramListInvoker?.getLiveVideoProgramList(articleItem?.vid)
        findViewById<ImageView>(R.id.backBtn).setOnClickListener { finish() }
        // BIND_AUTO_CREATE starts the service if needed; the matching unbind is in onDestroy.
        bindService(Intent(this, AudioLivePlayService::class.java),
            audioServiceConnect,
            BIND_AUTO_CREATE)
        findViewById<RecyclerView>(R.id.programDateList).also {
            it.layoutManager = generateRecyclerLinearLayoutManager(this, false)
        }
        dateAdapter = ChatLiveProgramDateAdapter(this)
        if (this.dateAdapter != null) {
            // The day adapter gets this activity as its DataInitCall, which is how onInitSelect
            // can be reached.
            this.dateAdapter!!.call = this
        }
        findViewById<RecyclerView?>(R.id.programDateList)?.adapter = dateAdapter
        dateAdapter!!.setItemClickListener(object : BaseRecyclerAdapter.ItemClickListener {
            override fun onItemClick(position: Int, isLongClick: Boolean, adapter: BaseRecyclerAdapter<*>?) {
                // Tapping the day that is already selected is ignored, so the program list is not
                // rebuilt for no change.
                if (position != dateAdapter!!.selectedIndex) {
                    dateAdapter!!.selectedIndex = position
                    if (proAdapter != null) {
                        proAdapter!!.setData(programListItems[position].programList)
                    }
                    if (this@ChatLiveProgressListActivity.proAdapter != null) {
                        // The time window is copied again before notifyDataSetChanged so the
                        // adapter redraws the new day with the current bounds.
                        this@ChatLiveProgressListActivity.proAdapter!!.startLong = this@ChatLiveProgressListActivity.startLong
                    }
                    if (this@ChatLiveProgressListActivity.proAdapter != null) {
                        this@ChatLiveProgressListActivity.proAdapter!!.endLong = this@ChatLiveProgressListActivity.endLong
                    }
                    if (proAdapter != null) {
                        proAdapter!!.notifyDataSetChanged()
                    }
                }
            }
        })
        findViewById<RecyclerView>(R.id.programList).also {
            it.layoutManager = LinearLayoutManager(this)
        }
        proAdapter = ChatLiveProgramListAdapter(this,
            getAppServerConfigInfo(this).mainColor)
        if (this.proAdapter != null) {
            this.proAdapter!!.startLong = this.startLong
        }
        if (this.proAdapter != null) {
            this.proAdapter!!.endLong = this.endLong
        }
        findViewById<RecyclerView>(R.id.programList)?.adapter = proAdapter
        proAdapter!!.setItemClickListener(object : BaseRecyclerAdapter.ItemClickListener {
            override fun onItemClick(position: Int, isLongClick: Boolean, adapter: BaseRecyclerAdapter<*>?) {
                val proItem = proAdapter!!.getItem(position)
                var intent : Intent
                // A program that has not started only gets a toast saying it is not yet time to
                // play. Any other state is sent to the player, and the activity closes.
                if (GuideItemState.COMING_SOON == getItemState(proItem)) {
                    ToastUtil.show(this@ChatLiveProgressListActivity, "还没到播放时间")
                } else {
                    intent = Intent()
                    intent.action = "PlayAction"
                    // The item is put into the intent as a Serializable, so this cast requires
                    // that the adapter item type implements Serializable.
                    intent.putExtra("data", proItem as Serializable)
                    LocalBroadcastManager.getInstance(this@ChatLiveProgressListActivity).sendBroadcast(intent)
                    finish()
                }
            }
        })
        // The initial icon follows the isPlay extra: the play icon when not playing, the pause
        // icon while playing.
        if (!isPlay) {
            findViewById<ImageView>(R.id.image_toggle_audio_play)
                .setImageResource(R.drawable.chat_audio_play)
        } else {
            findViewById<ImageView>(R.id.image_toggle_audio_play)
                .setImageResource(R.drawable.chat_audio_pause)
        }
        findViewById<ImageView>(R.id.image_toggle_audio_play).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                // Without a bound service the tap is ignored, because the state could not be read
                // back afterwards.
                if (serviceBinder != null) {
                    val intent = Intent()
                    intent.action = "ToggleAction"
                    LocalBroadcastManager.getInstance(this@ChatLiveProgressListActivity)
                        .sendBroadcast(intent)
                    val imageView =
                        findViewById<ImageView>(R.id.image_toggle_audio_play)
                    // The button is disabled until the delayed read below, so a quick second tap
                    // cannot send a second toggle before the first is reflected.
                    imageView.isClickable = false
                    // read back the play state once the service has handled the toggle
                    findViewById<ImageView>(R.id.image_toggle_audio_play)
                        .postDelayed({
                            val imageView =
                                findViewById<ImageView>(R.id.image_toggle_audio_play)
                            imageView.isClickable = true
                            // The icon is set from the service's own state after 300 ms, not from
                            // flipping the local flag, so it matches the state the service
                            // reports.
                            isPlay = serviceBinder!!.isPlay
                            if (!isPlay) {
                                findViewById<ImageView>(R.id.image_toggle_audio_play)
                                    .setImageResource(R.drawable.chat_audio_play)
                            } else {
                                findViewById<ImageView>(R.id.image_toggle_audio_play)
                                    .setImageResource(R.drawable.chat_audio_pause)
                            }
                        }, 300)
                }
            }
        })

        findViewById<View>(R.id.shareBtn).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                // A fresh CatalogItem is passed along with the article, and the popup is anchored
                // on the window's decor view.
                ShareGridPopUtils.show(this@ChatLiveProgressListActivity, articleItem, CatalogItem(), false, false, window.decorView)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances the bindService call in onCreate so the connection does not outlive the
        // activity.
        unbindService(audioServiceConnect)
    }

    /**
     * Receives the invoker's result: it replaces programListItems and either reports an empty
     * schedule or fills the day list and chooses the first day.
     */
    inner class ProgramListCallBack : DataInvokeCallBack<LiveProgramListReciver?> {
        override fun success(data: LiveProgramListReciver?) {
            // data!! makes a null result throw rather than count as empty.
            programListItems = data!!.programListItems
            if (programListItems.isEmpty()) {
                ToastUtil.showCustomView(this@ChatLiveProgressListActivity,
                    R.string.no_audioprogramlist)
            } else {
                if (dateAdapter != null) {
                    dateAdapter!!.setData(data.programListItems)
                }
                // Days are compared as yyyyMMdd strings, so any time within a day selects that
                // day. A startLong of 0 falls to the current time.
                val sdf = SimpleDateFormat("yyyyMMdd", Locale.CHINA)
                var startDay: String
                if ((startLong > 0)) {
                    startDay =  sdf.format(startLong)
                }else{
                    startDay =  sdf.format(System.currentTimeMillis())
                }
                // The adapter is handed the day string; it is the adapter's job to map that string
                // to a position.
                if (dateAdapter != null) dateAdapter!!.setSelectedDay(startDay)
            }
        }

        override fun fault(data: Any) {
            // A failed request is only logged; the lists keep whatever they showed before.
            Log.d(TAG, "get audio live programlist failed:$data")
        }
    }

    /**
     * Shared by the toggle button and its delayed read. onCreate sets it from the extras before
     * anything reads it.
     */
    var isPlay: Boolean = true
}
