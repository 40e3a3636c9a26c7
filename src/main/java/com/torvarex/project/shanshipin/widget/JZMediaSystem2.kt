package com.torvarex.project.shanshipin.widget

import android.media.MediaPlayer
import cn.jzvd.JZMediaSystem
import cn.jzvd.Jzvd

/**
 * Jiaozi media engine for the live channel strip: the system MediaPlayer engine, but a live stream
 * that ends (stream gap) is prepared again instead of showing "completed".
 */
class JZMediaSystem2(jzvd: Jzvd) : JZMediaSystem(jzvd) {
    override fun onCompletion(mediaPlayer: MediaPlayer) {
        val duration = try { mediaPlayer.duration } catch (e: Exception) { 0 }
        if (duration <= 0) {
            // live stream: no duration, reconnect
            handler.post { jzvd.startVideo() }
        } else {
            super.onCompletion(mediaPlayer)
        }
    }
}
