/*
 * Plays one looping, muted video URL inside a FrameLayout that the caller supplies, reusing a
 * single inflated surface view across calls. setData tears down the previous player, builds a new
 * one and starts async preparation. Once it is prepared, the root view moves into the current
 * container and the loading view is hidden. Size-change callbacks resize the surface to fit the
 * container while keeping the aspect ratio, and the surface callback rebinds the display each time
 * the surface is created. A call-state listener, registered only while the root view is attached,
 * pauses and resumes the same player.
 */
package com.fenralia.app.newsmodule.utils

import android.content.Context
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout

import com.fenralia.app.newsmodule.R

import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer

class SimpleVideoUtil(val context: Context) {

    /**
     * Inflated once in init and moved between containers by onPrepared; the call-state listener
     * also posts its delayed resume on it.
     */
    internal lateinit var rootView: View

    private val mPhoneStateListener = SimpleVideoPhoneStateListener(this)

    private lateinit var surfaceView: SurfaceView

    /**
     * Replaced for each new URL; it is internal so the call-state listener and the resume runnable
     * can pause and restart it.
     */
    internal var mediaPlayer: IjkMediaPlayer? = null
    private var container: FrameLayout? = null
    private var url: String? = null
    /**
     * Height-to-width threshold that decides whether the surface fills the container's width or
     * its height.
     */
    private var containerRatio = 0.56f

    private var mLoadingView: View? = null

    init {
        // Inflated with no parent so that it can later be added to whichever container is current.
        rootView = LayoutInflater.from(context).inflate(R.layout.simple_video_layout, null, false)
        val ts = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // Listens for call-state changes, so playback pauses during calls, while the video is
        // shown; leaving the window unregisters it, so a discarded util is not kept alive.
        rootView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                ts.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)
            }

            override fun onViewDetachedFromWindow(v: View) {
                ts.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE)
            }
        })
        surfaceView = rootView.findViewById(R.id.mSurfaceView)

        surfaceView.holder.setKeepScreenOn(true)

        surfaceView.holder.addCallback(MyCall())

    }

    /**
     * A null URL clears the stored URL without touching the current player. Passing the URL that
     * is already set does nothing, so repeated binds do not restart the video.
     */
    fun setData(container: FrameLayout, url: String?, mLoadingView: View? = null) {
        if (url == null) {
            this.url = null
            return
        }
        if (url == this.url) {
            return
        }
        this.url = url
        if (this.url == null) {
            return
        }
        try {
            mediaPlayer?.stop()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Released in finally so the old player is freed even if stop throws.
            mediaPlayer?.release()
            mediaPlayer = null
        }
        mediaPlayer = IjkMediaPlayer()

        // Clears the previous container, which also drops the root view if it was shown there.
        this.container?.removeAllViews()
        this.container = container

        mediaPlayer?.setOnVideoSizeChangedListener(object : IMediaPlayer.OnVideoSizeChangedListener {
            override fun onVideoSizeChanged(mp: IMediaPlayer?, width: Int, height: Int, sarNum: Int, sarDen: Int) {
                this@SimpleVideoUtil.container?.let {
                    // Example: 1920x1080 gives 1.78; its height-to-width 0.5625 is not below 0.56,
                    // so height fills the container and width is height*1.78.
                    val ratio = width * 1.0f / height

                    // Video wider than the threshold fills the width. For example, 1920x817 gives
                    // 0.43, so a 1080-wide container gets height 1080/2.35, about 459.
                    if (height * 1.0f / width < containerRatio) {
                        if (surfaceView.layoutParams == null) return@let
                        // The cast requires the surface's parent in the layout to be a
                        // RelativeLayout, which is also what CENTER_IN_PARENT relies on.
                        val layoutParams = surfaceView.layoutParams as RelativeLayout.LayoutParams
                        layoutParams.width = it.measuredWidth
                        layoutParams.height = (it.measuredWidth / ratio).toInt()
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
                        surfaceView.layoutParams = layoutParams
                    } else {
                        if (surfaceView.layoutParams == null) return@let
                        val layoutParams = surfaceView.layoutParams as RelativeLayout.LayoutParams
                        layoutParams.width = (it.measuredHeight * ratio).toInt()
                        layoutParams.height = it.measuredHeight
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
                        surfaceView.layoutParams = layoutParams
                    }
                }
            }
        })

        mediaPlayer?.setOnPreparedListener(object : IMediaPlayer.OnPreparedListener {
            override fun onPrepared(mp: IMediaPlayer?) {
                mp?.start()
                // The view is detached first because a view can have only one parent, and it may
                // still sit in an earlier container.
                val parent = rootView.parent
                if (parent != null) {
                    val viewGroup = parent as ViewGroup
                    viewGroup.removeView(rootView)
                }
                this@SimpleVideoUtil.container?.addView(rootView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                // This is the loading view passed to this call, since the parameter shadows the
                // field.
                mLoadingView?.visibility = View.GONE
            }
        })

        mediaPlayer?.isLooping = true
        mediaPlayer?.setVolume(0f, 0f)
        mediaPlayer?.setDisplay(surfaceView.holder)
        mediaPlayer?.dataSource = url
        mediaPlayer?.prepareAsync()
        // Hides the previous call's loading view before storing and showing the new one.
        this.mLoadingView?.visibility = View.GONE
        this.mLoadingView = mLoadingView
        mLoadingView?.visibility = View.VISIBLE
    }


    inner class MyCall : SurfaceHolder.Callback {
        override fun surfaceChanged(holder: SurfaceHolder?, format: Int, width: Int, height: Int) {
        }

        override fun surfaceDestroyed(holder: SurfaceHolder?) {

        }

        override fun surfaceCreated(holder: SurfaceHolder?) {
            // Rebinds the player to the surface each time it is created, because the setDisplay in
            // setData may run before the surface exists.
            mediaPlayer?.setDisplay(holder)
        }

    }
}
