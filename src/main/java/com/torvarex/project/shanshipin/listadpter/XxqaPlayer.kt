/*
 * Wraps VideoPlayer as a player with no on-screen controls: the constructor drops touch handling
 * and removes the control bar and center play button, hides the back button and loading view, and
 * installs a listener. After prepare, seek, buffering, pause, resume and completion events, the
 * listener hides the control bar and center button again. After prepare and after an error it also
 * hides the optional imageView and mLoadingView set by the owner. On completion it calls
 * centerBigPlayClick before hiding the button again.
 */
package com.torvarex.project.shanshipin.listadpter

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer
import com.fenralia.app.newsmodule.model.VideoPlayerListenerImpl

/**
 * 播放器类
 */
class XxqaPlayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : VideoPlayer(context, attrs, defStyleAttr) {
    init {
        //去除click事件
        setOnTouchListener(null)
        controlView.visibility = GONE
        // Both views are detached here, but the listener below still sets their visibility on
        // every event, so code that reattaches them inherits that hiding.
        removeView(controlView)
        removeView(centerBigPlay)
        hideButtonBack()
        hideLoadingView()
        setOnPlayerListener(object : VideoPlayerListenerImpl() {
            override fun onPrepared(currentMediaIndex: Int) {
                super.onPrepared(currentMediaIndex)
                flag = true
                controlView.visibility = GONE
                centerBigPlay.visibility= GONE
                // The two owner-supplied views stay null until assigned, and the ?. call skips
                // whichever is unset.
                imageView?.visibility= GONE
                mLoadingView?.visibility= GONE
            }

            /**
             * 拖动完成
             */
            override fun onSeekComplete(currentMediaIndex: Int) {
                super.onSeekComplete(currentMediaIndex)
                controlView.visibility = GONE
                centerBigPlay.visibility= GONE
            }

            /**
             * 缓冲结束
             */
            override fun onEndBuffer(currentMediaIndex: Int) {
                super.onEndBuffer(currentMediaIndex)
                controlView.visibility = GONE
                centerBigPlay.visibility= GONE
            }

            /**
             * 播放结束
             */
            override fun oncomplete(currentMediaIndex: Int) {
                super.oncomplete(currentMediaIndex)
                controlView.visibility = GONE
                // The completion handler triggers the center-button action first, then hides the
                // button, so that action runs without the button showing.
                centerBigPlayClick()
                centerBigPlay.visibility= GONE
            }

            /**
             * 播放暂停
             */
            override fun onpause(currentMediaIndex: Int) {
                super.onpause(currentMediaIndex)
                controlView.visibility = GONE
                centerBigPlay.visibility= GONE
            }

            /**
             * 恢复播放
             */
            override fun onResume(currentMediaIndex: Int) {
                super.onResume(currentMediaIndex)
                controlView.visibility = GONE
                centerBigPlay.visibility= GONE
            }

            override fun onError(currentMediaIndex: Int, what: Int, extra: Int) {
                super.onError(currentMediaIndex, what, extra)
                imageView?.visibility= GONE
                mLoadingView?.visibility= GONE
            }
        })

    }

    /**
     * Optional views supplied by the owner of the player, which the listener hides only when
     * playback is prepared or fails.
     */
    var imageView: ImageView? = null
    var mLoadingView : View? = null
}
