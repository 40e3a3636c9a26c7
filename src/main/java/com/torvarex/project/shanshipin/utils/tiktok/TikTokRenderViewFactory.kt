/*
 * Gives the player a render view that picks its own scale. TikTokRenderView wraps a
 * TextureRenderView and forwards every call to it. On each video size it chooses center crop for
 * portrait video and the default scale otherwise, ignoring any scale the player asks for.
 */
package com.torvarex.project.shanshipin.utils.tiktok

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import com.dueeeke.videoplayer.player.AbstractPlayer
import com.dueeeke.videoplayer.player.VideoView
import com.dueeeke.videoplayer.render.IRenderView
import com.dueeeke.videoplayer.render.RenderViewFactory
import com.dueeeke.videoplayer.render.TextureRenderView

/** Render views that fill the screen with portrait videos (center crop) and fit landscape ones. */
class TikTokRenderViewFactory : RenderViewFactory() {

    override fun createRenderView(context: Context): IRenderView {
        return TikTokRenderView(TextureRenderView(context))
    }

    companion object {
        @JvmStatic
        fun create(): TikTokRenderViewFactory = TikTokRenderViewFactory()
    }
}

class TikTokRenderView(private val proxyRenderView: IRenderView) : IRenderView {

    override fun attachToPlayer(player: AbstractPlayer) = proxyRenderView.attachToPlayer(player)

    override fun setVideoSize(videoWidth: Int, videoHeight: Int) {
        // Sizes of zero or less are skipped, so the wrapped view keeps its last size and scale.
        if (videoWidth > 0 && videoHeight > 0) {
            proxyRenderView.setVideoSize(videoWidth, videoHeight)
            // For example, 720x1280 is taller than wide, so it is cropped to fill. 1280x720 and a
            // square 720x720 both use the default scale.
            if (videoHeight > videoWidth) {
                proxyRenderView.setScaleType(VideoView.SCREEN_SCALE_CENTER_CROP)
            } else {
                proxyRenderView.setScaleType(VideoView.SCREEN_SCALE_DEFAULT)
            }
        }
    }

    override fun setVideoRotation(degree: Int) = proxyRenderView.setVideoRotation(degree)

    override fun setScaleType(scaleType: Int) {
        // the scale type follows the video size only
    }

    override fun getView(): View = proxyRenderView.view

    override fun doScreenShot(): Bitmap? = proxyRenderView.doScreenShot()

    override fun release() = proxyRenderView.release()
}
