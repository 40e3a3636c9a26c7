/*
 * Overlay control component for the dueeeke video player. The player hands it a ControlWrapper
 * through attach and then reports play states, which switch the cover and the play button. A tap
 * anywhere on the overlay calls togglePlay on that wrapper.
 */
package com.torvarex.project.shanshipin.utils.tiktok

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import com.dueeeke.videoplayer.controller.ControlWrapper
import com.dueeeke.videoplayer.controller.IControlComponent
import com.dueeeke.videoplayer.player.VideoView
import com.fenralia.app.newsmodule.R

/** The page overlay: cover image until the video plays, a play button while paused; a tap toggles play. */
class TikTokView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr), IControlComponent {

    private val thumb: ImageView
    private val playBtn: ImageView
    /**
     * This is null until attach runs, so a tap before then does nothing.
     */
    private var controlWrapper: ControlWrapper? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.torvarex_tiktok_controller, this, true)
        thumb = findViewById(R.id.iv_thumb)
        playBtn = findViewById(R.id.play_btn)
        setOnClickListener { controlWrapper?.togglePlay() }
    }

    override fun attach(controlWrapper: ControlWrapper) {
        this.controlWrapper = controlWrapper
    }

    override fun getView(): View = this

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {}

    override fun onPlayStateChanged(playState: Int) {
        // States not listed here, such as preparing or completed, leave both views as they are.
        when (playState) {
            VideoView.STATE_IDLE -> {
                // Idle: the cover image stands in for a video that has not started.
                thumb.visibility = View.VISIBLE
                playBtn.visibility = View.GONE
            }
            VideoView.STATE_PLAYING -> {
                thumb.visibility = View.GONE
                playBtn.visibility = View.GONE
            }
            VideoView.STATE_PAUSED -> {
                thumb.visibility = View.GONE
                playBtn.visibility = View.VISIBLE
            }
            // An error only shows a toast; the cover and the button keep the visibility of the
            // previous state.
            VideoView.STATE_ERROR -> Toast.makeText(context, R.string.torvarex_video_play_error, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Player modes and progress ticks do not change the overlay.
     */
    override fun onPlayerStateChanged(playerState: Int) {}

    override fun setProgress(duration: Int, position: Int) {}

    override fun onLockStateChanged(isLocked: Boolean) {}
}
