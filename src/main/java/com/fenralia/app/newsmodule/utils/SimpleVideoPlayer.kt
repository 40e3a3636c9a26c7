/*
 * A RelativeLayout that plays one looping video through IjkMediaPlayer on a SurfaceView, with a
 * poster image, a loading spinner and an error text stacked above it. setData resets the player,
 * loads the poster, sets the source and starts asynchronous preparation. play() starts at once
 * when prepared, or else sets autoPlay so the prepared listener starts playback later. Info
 * callbacks show and hide the spinner, size callbacks fit the surface to the video's aspect ratio,
 * and the player is released when the view is detached.
 */
package com.fenralia.app.newsmodule.utils

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.fenralia.app.newsmodule.R

import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer

class SimpleVideoPlayer : RelativeLayout{


    /**
     * One player per view, created with it, reused across setData calls through reset() and
     * released in onDetachedFromWindow.
     */
    private var mediaPlayer : IjkMediaPlayer = IjkMediaPlayer()

    private  lateinit var surfaceView : SurfaceView
    private  lateinit var posterView : ImageView

    private lateinit var progressBar : ProgressBar

    private lateinit var errorTexT : TextView

    /**
     * isPrepared and autoPlay together hand a play request over to the prepared listener. setData
     * clears both for each new source.
     */
    private var isPrepared : Boolean = false
    private var autoPlay : Boolean = false

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){


        // Children are added surface first, then poster, spinner and error text, so later ones
        // draw on top and the poster hides the surface until showPoster(false).
        surfaceView = SurfaceView(context)
        posterView = ImageView(context)
        progressBar = ProgressBar(context)
        errorTexT = TextView(context)

        mediaPlayer.setScreenOnWhilePlaying(true)
        // Player options are set once here, before any data source is given in setData.
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0)

        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 0)
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0)
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0)
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1)
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec_mpeg4", 1)
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec_amr", 1)
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-hevc", 0)
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32.toLong())
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48)
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1.toLong())


        setBackgroundColor(Color.BLACK)


        addView(surfaceView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
            addRule(CENTER_IN_PARENT)
        })

        addView(posterView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
            addRule(CENTER_IN_PARENT)
        })

        // The spinner is a fixed square of the dimen50 size, centred over the video.
        val size = resources.getDimensionPixelOffset(R.dimen.dimen50)

        addView(progressBar, LayoutParams(size, size).apply {
            addRule(CENTER_IN_PARENT)
        })


        // The error text is always a child and is only shown or hidden by showError.
        errorTexT.text = "正在努力加载中，请刷新试试或者加载其他视频吧~"
        errorTexT.setTextColor(Color.WHITE)
        errorTexT.textSize = 14f
        addView(errorTexT, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            addRule(CENTER_IN_PARENT)
        })



        surfaceView.holder.setKeepScreenOn(true)
        surfaceView.holder.addCallback(object : SurfaceHolder.Callback{
            override fun surfaceCreated(holder: SurfaceHolder) {
                // Attaches the player to the surface when it is created. setData also passes the
                // same holder directly when a source is set.
                mediaPlayer.setDisplay(holder)


            }

            override fun surfaceChanged(holder: SurfaceHolder?, format: Int, width: Int, height: Int) {
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
            }


        })

        // Records readiness. A play() call made before this point only sets autoPlay, and
        // playback is started here in that case.
        mediaPlayer.setOnPreparedListener {

            isPrepared = true
            if(autoPlay){
                play()
            }

        }


        mediaPlayer.setOnInfoListener(object : IMediaPlayer.OnInfoListener{
            override fun onInfo(
                mp: IMediaPlayer?,
                what: Int,
                extra: Int
            ): Boolean {
                // Only codes 701 and 702 toggle the spinner, and returning false leaves every info
                // event marked as not handled.
                when(what){
                    701 -> {
                        //开始缓存
                        showLoadView(true)
                    }
                    702 -> {
                        //缓存完成
                        showLoadView(false)

                    }
                }
                return false
            }

        })

        mediaPlayer.setOnVideoSizeChangedListener(object : IMediaPlayer.OnVideoSizeChangedListener{
            override fun onVideoSizeChanged(
                mp: IMediaPlayer?,
                videoWidth: Int,
                videoHeight: Int,
                sarNum: Int,
                sarDen: Int
            ) {
                // Example: a 1080x1920 view has ratio 0.5625 and a 1920x1080 video has ratio 1.78.
                // Because the video is wider, the surface becomes 1080 wide and 1080/1.78 ≈ 607
                // high.
                val videoRatio = videoWidth * 1f / videoHeight
                val viewRatio = width * 1f / height

                // A wider video fills the view's width, and a taller or equal one fills its
                // height, so the whole frame stays visible with black around it.
                if(videoRatio > viewRatio){
                    if(surfaceView.layoutParams != null){
                        val layoutParams = surfaceView.layoutParams
                        layoutParams.width = width
                        layoutParams.height = (width / videoRatio).toInt()

                        surfaceView.layoutParams = layoutParams
                    }
                }else{
                    if(surfaceView.layoutParams != null){
                        val layoutParams = surfaceView.layoutParams
                        layoutParams.width = (height * videoRatio).toInt()
                        layoutParams.height = height

                        surfaceView.layoutParams = layoutParams
                    }
                }
            }
        })

    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context) : this(context, null)

    /**
     * A null video shows the error state and leaves the player and poster untouched. Otherwise the
     * error is hidden and the poster shown until playback starts.
     */
    fun setData(video : String?, poster: String?){
        isPrepared = false
        autoPlay = false
        if(video == null){
            onError()
        }else{

            showError(false)
            showPoster(true)

            Glide.with(this).load(poster).into(posterView)

            // reset() returns the player to its idle state, which it must be in before a new data
            // source can be set.
            mediaPlayer.reset()
            if(mediaPlayer.isPlaying){
                mediaPlayer.stop()
            }
            mediaPlayer.isLooping = true
            mediaPlayer.setDisplay(surfaceView.holder)

            mediaPlayer.setDataSource( video)

            // prepareAsync returns at once, and the prepared listener later sets isPrepared and
            // starts playback if play() was already called.
            mediaPlayer.prepareAsync()
        }
    }

    fun setPoster(poster: String?){
        Glide.with(this).load(poster).into(posterView)
    }

    /**
     * Before preparation it only records the request. After it, playback starts and the poster is
     * hidden, and autoPlay is cleared so the listener does not start playback a second time.
     */
    fun play(){

        if(isPrepared){
            autoPlay = false
            mediaPlayer.start()
            showPoster(false)
        }else{
            autoPlay = true
        }
    }

    /**
     * Acts only while playing. It pauses and seeks to position 1 but leaves isPrepared set, so a
     * later play() resumes at once, and the poster stays hidden.
     */
    fun reset(){
        if(mediaPlayer.isPlaying){
            mediaPlayer.pause()
            mediaPlayer.seekTo(1)
        }

    }

    private fun showPoster(visiable : Boolean){
        posterView.visibility = if (visiable) VISIBLE else GONE
    }

    private fun showError(visiable : Boolean){
        errorTexT.visibility = if (visiable) VISIBLE else GONE
    }

    private fun showLoadView(visiable : Boolean){
        progressBar.visibility = if (visiable) VISIBLE else GONE
    }


    /**
     * Shows only the error text by hiding the poster and spinner. The player itself is not
     * stopped.
     */
    fun onError(){
        showError(true)
        showPoster(false)
        showLoadView(false)
    }

    // The player is released when the view leaves its window (removed, or its screen closed).
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mediaPlayer.release()
    }

}
