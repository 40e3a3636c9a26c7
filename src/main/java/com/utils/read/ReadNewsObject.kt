/*
 * Runs one floating mini-player for spoken-article audio. show() builds a draggable app-level
 * float through EasyFloat, binds its views and registers a receiver whose callbacks update the
 * time label and completion state. Playback commands leave as Intents carrying an integer "Action"
 * extra, and every registered PlayerStatusListener hears of pause, resume, replay, completion and
 * progress. A one-second Timer counts curTime down and collapses the float at zero. Touches, drags
 * and checkbox changes reset that count, and the single instance holds the application context, so
 * its state outlives any screen.
 */
package com.utils.read

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Parcelable
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import com.lzf.easyfloat.EasyFloat
import com.lzf.easyfloat.enums.ShowPattern
import com.lzf.easyfloat.enums.SidePattern
import com.lzf.easyfloat.interfaces.OnInvokeView
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.broadcast.AudioVodBroadcast
import com.fenralia.app.newsmodule.service.AudioLivePlayService
import com.fenralia.app.newsmodule.service.AudioVodPlayService
import com.fenralia.app.newsmodule.service.servicenotification.MediaNotificationManager
import com.fenralia.app.newsmodule.utils.KillMusicUtils
import java.io.Serializable
import java.util.Timer
import java.util.TimerTask

/**
 * Acts as its own checkbox, click and broadcast handler, and can only be built through
 * getInstance.
 */
class ReadNewsObject private constructor(val context: Context) : CompoundButton.OnCheckedChangeListener,
    AudioVodBroadcast.AudioVodBroad, View.OnClickListener {

    private var mTimeText: TextView? = null
    private var mTitleText: TextView? = null
    private var mCloseView: ImageView? = null
    private var mContainer: View? = null
    var broadcast: AudioVodBroadcast? = null
    var mPlayCheckBox: CheckBox? = null
    var openArticleId: Long = 0
    /**
     * Coordinates saved on ACTION_DOWN and compared on ACTION_UP to detect a left swipe.
     */
    var downX = 0f
    var downY = 0f

    interface PlayerStatusListener {
        fun onAudioPause()
        fun onAudioResume()
        fun onAudioComplete()
        fun onAudioRePlay()
        fun onTimeProgress(total: Int, current: Int)

    }

    var srcUrl = "http://media.example/plug/down/up2.php/4961961.mp3"
    /**
     * The notify loops walk this ArrayList directly, so a listener that removes itself inside a
     * callback raises ConcurrentModificationException, and a listener added twice fires twice.
     */
    var listeners: MutableList<PlayerStatusListener> = ArrayList()
    var article: ArticleItem? = null
    /**
     * Holds whole seconds set by updateCurrentTime. The dismiss callback resets it to 0, and
     * audioComplete resets playPosition.
     */
    var duration: Int = 0
    var playPosition = 0
    /**
     * Lets the timer thread post close() onto the UI thread.
     */
    internal var rootView: View? = null
    private var trans = 0f

    /**
     * Runs each time the float layout is inflated. It wires views and listeners, marks the float
     * expanded and starts the countdown.
     */
    private fun bindView(rootView: View): ReadNewsObject {
        this.rootView = rootView
        trans = rootView.resources.getDimension(R.dimen.dimen181)
        mContainer = rootView.findViewById(R.id.mContainer)
        mTitleText = rootView.findViewById(R.id.mTitleText)
        mTimeText = rootView.findViewById(R.id.mTimeText)
        mPlayCheckBox = rootView.findViewById(R.id.mPlayCheckBox)
        mCloseView = rootView.findViewById(R.id.mCloseView)
        mCloseView?.setOnClickListener(this)
        mPlayCheckBox?.setOnCheckedChangeListener(this)
        mTimeText?.setOnClickListener(this)
        mTitleText?.setOnClickListener(this)
        openState = true
        resetTimeTask()
        return this
    }
    /**
     * While isCompleted is true, checking the box replays from the start instead of sending a
     * resume.
     */
    var isPause = false
    var isCompleted = false

    /**
     * Shares the instance lock with the timer task, so a reset cannot interleave with a decrement.
     * It does not restart a cancelled timer.
     */
    @Synchronized
    internal fun resetCurTime() {
        curTime = 5
    }

    fun addListener(listener: PlayerStatusListener) {
        this.listeners.add(listener)
    }

    fun removeListener(listener: PlayerStatusListener) {
        this.listeners.remove(listener)
    }

    /**
     * Updates the title at once if views are bound; otherwise show() sets it when the layout
     * inflates.
     */
    fun setArticleItem(article: ArticleItem) {
        this.article = article
        mTitleText?.text = article.title
    }

    /**
     * Each show() creates a fresh receiver that forwards the three actions to this object through
     * audioVodBroadHandler.
     */
    private fun registerReceiver() {
        val filter = IntentFilter()
        filter.addAction("AudioVod_UpdateTime")
        filter.addAction("AudioVodComplete")
        filter.addAction("toggle_vod_audio")
        broadcast = AudioVodBroadcast()
        context.registerReceiver(broadcast, filter)
        broadcast!!.isRegits = true
        broadcast!!.audioVodBroadHandler = this
    }

    /**
     * Nulling the field makes a second call a no-op, because unregistering the same receiver twice
     * throws IllegalArgumentException.
     */
    internal fun unRegisterReceiver() {
        if (broadcast != null) {
            context.unregisterReceiver(broadcast)
            broadcast = null
        }
    }

    /**
     * When expanded, the close icon dismisses the float and stops audio; when collapsed, it
     * expands the float. The title and time views hide the float and open ReadNewsActivity with
     * the article's id and title, which are null if no article is set.
     */
    override fun onClick(v: View) {
        if (v === mCloseView) {
            if (openState) {
                article = null
                // Dismissing runs the dismiss callback registered in show(), which clears progress
                // and unregisters the receiver.
                EasyFloat.dismissAppFloat(AUDIO_FLOAT_TAG)
                KillMusicUtils.stopAudioPlay(v.context)
                for (listener in listeners) {
                    listener?.onAudioComplete()
                }
            } else {
                open()
            }

        } else {
            EasyFloat.hideAppFloat(AUDIO_FLOAT_TAG)
            val intent = Intent(v.context, ReadNewsActivity::class.java)
            // The cast selects the Serializable overload and allows a null id.
            intent.putExtra("NEWS_ID", article?.id as Serializable?)
            intent.putExtra("NEWS_TITLE", article?.title)
            // the float belongs to the application context, which starts an activity only as a new task
            if (v.context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            v.context.startActivity(intent)
        }
    }

    /**
     * Before completion, checking sends Action 3 with onAudioResume and unchecking sends Action 2
     * with onAudioPause. After completion, audioComplete's own uncheck sends nothing, and the next
     * check clears isCompleted and calls rePlay.
     */
    override fun onCheckedChanged(view: CompoundButton, check: Boolean) {
        if (view === mPlayCheckBox) {
            resetCurTime();
            if (!isCompleted) {
                val audioVodPlay = Intent()
                audioVodPlay.setClass(view.getContext(), AudioVodPlayService::class.java)
                if (check) {
                    audioVodPlay.putExtra("Action", 3)
                    isPause = false
                    for (listener in listeners) {
                        listener?.onAudioResume()
                    }
                } else {
                    audioVodPlay.putExtra("Action", 2)
                    isPause = true
                    for (listener in listeners) {
                        listener?.onAudioPause()
                    }
                }
                view.getContext().startService(audioVodPlay)
            } else if (check) {
                isCompleted = false
                rePlay()
                for (listener in listeners) {
                    listener?.onAudioRePlay()
                }
            }
        }
    }

    var mTimerTask: TimerTask? = null
    var mTimer: Timer? = null
    /**
     * Seconds left before auto-collapse, shared between the timer thread and the UI thread under
     * the instance lock.
     */
    internal var curTime = DELIFT_TIME

    // Counts down once per second and collapses the float window when it reaches zero.
    private fun initTimerTask() {
        mTimer = Timer()
        mTimerTask = object : TimerTask() {
            override fun run() {
                // Uses the same lock as resetCurTime and resetTimeTask.
                synchronized(this@ReadNewsObject) {
                    curTime--
                    if (curTime == 0) {
                        // A cancelled Timer cannot be rescheduled, so both fields are nulled and
                        // resetTimeTask builds new ones later.
                        if (mTimer != null) {
                            mTimer!!.cancel()
                            mTimer = null
                        }
                        if (mTimerTask != null) {
                            mTimerTask!!.cancel()
                            mTimerTask = null
                        }
                        // close() touches views and EasyFloat, so it must run on the UI thread.
                        rootView?.post { close() }
                    }
                }
            }
        }
        // With no initial delay, the first tick fires at once. From 5, ticks at 0, 1, 2, 3 and 4
        // seconds reach zero, so the float collapses about 4 seconds after a reset.
        mTimer?.schedule(mTimerTask, 0, 1000)
    }

    /**
     * The openState guard makes repeat calls do nothing, for example a swipe collapse followed
     * later by the countdown reaching zero.
     */
    internal fun close() {
        if (openState) {
            openState = false
            EasyFloat.packUp(AUDIO_FLOAT_TAG)
            mCloseView?.setImageResource(R.drawable.read_news_open_ico)
        }
    }

    /**
     * Expanding also restarts the countdown so the float collapses again when idle.
     */
    private fun open() {
        if (!openState) {
            openState = true
            EasyFloat.open(AUDIO_FLOAT_TAG)
            mCloseView?.setImageResource(R.drawable.read_news_close_ico)
            resetTimeTask()
        }
    }

    /**
     * True while expanded; it decides whether the close icon dismisses or expands.
     */
    private var openState = true

    companion object {
        private const val DELIFT_TIME = 5
        const val AUDIO_FLOAT_TAG = "AUDIO_READ_NEWS"
        private var instance: ReadNewsObject? = null
        /**
         * Creates the instance lazily with the application context, so no Activity is held. The
         * check is not synchronized.
         */
        fun getInstance(context: Context): ReadNewsObject {
            if (instance == null) {
                instance = ReadNewsObject(context.applicationContext)
            }
            return instance!!
        }
    }

    /**
     * Starts a timer only when none is running, so repeated calls never stack timers.
     */
    @Synchronized
    internal fun resetTimeTask() {
        curTime = DELIFT_TIME
        if (mTimer == null) {
            initTimerTask()
        }
    }

    /**
     * Formats minutes within the hour and seconds as zero-padded mm:ss, dropping hours. For 3725
     * seconds, 3725 % 3600 = 125 gives 02 minutes and 3725 % 60 = 5 gives 05 seconds, so the
     * result is "02:05".
     */
    private fun getTime(current: Int): String {
        return ((current % 3600) / 60).let { if (it < 10) "0$it" else "$it" } + ":" +
                (current % 60).let {
                    if (it < 10) "0$it" else "$it"
                }
    }

    /**
     * Missing extras default to 0. Listeners receive total first, then current position.
     */
    override fun updateCurrentTime(intent: Intent?) {
        intent ?: return
        // Both extras arrive in milliseconds and are cut to whole seconds.
        val position = intent.getLongExtra("time", 0L) / 1000
        val total = intent.getLongExtra("total", 0) / 1000
        this.duration = total.toInt();
        playPosition = position.toInt();
        mTimeText?.text = "${getTime(position.toInt())}/${getTime(total.toInt())}"
        for (listener in listeners) {
            listener?.onTimeProgress(total.toInt(), position.toInt())
        }

    }

    /**
     * isCompleted is set before unchecking the box, so the onCheckedChanged this triggers sends no
     * pause Intent.
     */
    override fun audioComplete(intent: Intent?) {
        playPosition = 0
        isCompleted = true
        mPlayCheckBox?.isChecked = false
        isPause = false
        for (listener in listeners) {
            listener?.onAudioComplete()
        }
    }

    override fun seekComplete() {
    }

    override fun togglePauseAudio(intent: Intent?) {
    }

    /**
     * Returns early if the float is already showing, so views and the receiver are not bound
     * twice.
     */
    fun show() {
        if (EasyFloat.appFloatIsShow(AUDIO_FLOAT_TAG)) {
            return
        }
        val easyFloatBuilder = EasyFloat.with(context)
        easyFloatBuilder.setTag(AUDIO_FLOAT_TAG)
            .setLocation(0, 1000)
            .setLayout(R.layout.layout_read_news_player, object : OnInvokeView {
                override fun invoke(view: View) {
                    bindView(view)
                    mTitleText?.text = article?.title
                    registerReceiver()
                }
            }).setDragEnable(true).setSidePattern(SidePattern.LEFT).setShowPattern(ShowPattern.FOREGROUND)
            .registerCallback {
                touchEvent { v, event ->
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            downX = event.x
                            downY = event.y
                        }
                        MotionEvent.ACTION_UP -> {
                            val currentX = event.x
                            val currentY = event.y
                            // A mostly horizontal swipe to the left collapses the window.
                            if (downX > currentX && Math.abs(downX - currentX) > Math.abs(downY - currentY)) {
                                val appFloatView = EasyFloat.getAppFloatView(AUDIO_FLOAT_TAG)
                                // Collapses after a 100 ms delay rather than inside the touch
                                // handler.
                                appFloatView!!.postDelayed({ close() }, 100)

                            }
                        }
                    }
                }
                // Clears progress and the receiver so the next show() starts fresh.
                dismiss {
                    duration = 0
                    playPosition = 0
                    unRegisterReceiver()
                }
                // Holds the countdown at its start value for the whole drag.
                drag { v, motionEvent ->
                    resetCurTime()
                }
                // Restarts the countdown once the drag ends, creating a timer if it had stopped.
                dragEnd {
                    resetTimeTask()
                }
            }
            .show()
    }

    /**
     * Detaches the checkbox listener while checking it, so the programmatic check sends no Action
     * 3 resume. It then sends Action 4 to AudioLivePlayService before starting the article audio.
     */
    fun play() {
        KillMusicUtils.hideFloatWin(context)
        mPlayCheckBox?.setOnCheckedChangeListener(null)
        mPlayCheckBox?.isChecked = true
        mPlayCheckBox?.setOnCheckedChangeListener(this)
        var livePlay = Intent()
        livePlay.putExtra("Action", 4)
        livePlay.setClass(context, AudioLivePlayService::class.java)
        context.startService(livePlay)
        rePlay()
    }

    /**
     * Sends Action 7 with the article's audio url, the image-text type and the article itself as a
     * Parcelable.
     */
    private fun rePlay() {
        val audioVodPlay = Intent()
        audioVodPlay.putExtra("Action", 7)
        var text_audio_url = article?.text_audio_url
        Log.e("MMMMMM","===> "+text_audio_url);
        audioVodPlay.putExtra("url", text_audio_url)
        audioVodPlay.putExtra("audioType", MediaNotificationManager.TYPE_IMAGE_TEXT)
        // Clears these fields on the shared ArticleItem itself, so every holder of that object
        // loses them, not just the Intent.
        article?.orginData = null
        article?.orginDataObject = null
        article?.content = null
        audioVodPlay.putExtra("data", article as Parcelable?)
        audioVodPlay.setClass(context, AudioVodPlayService::class.java)
        context.startService(audioVodPlay)
    }


}
