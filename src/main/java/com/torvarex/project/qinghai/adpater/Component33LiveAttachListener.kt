/*
 * Handles rows attached to the list: if a row's player holds the URL of the video now playing, all
 * videos are released unless that player is in full screen. Detaching a row does nothing.
 */
package com.torvarex.project.qinghai.adpater

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.Jzvd
import com.fenralia.app.newsmodule.R

class Component33LiveAttachListener : RecyclerView.OnChildAttachStateChangeListener {
    override fun onChildViewDetachedFromWindow(view: View) {

    }

    override fun onChildViewAttachedToWindow(view: View) {
        val jzvd: Jzvd = view.findViewById(R.id.videoPlayer)
        // The match is by URL through the row's data source, so a new row showing the same stream
        // counts as the current player.
        if (jzvd != null && Jzvd.CURRENT_JZVD != null && jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.currentUrl)) {
            // Full-screen players are left alone; any other screen value releases
            // all videos.
            if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                Jzvd.releaseAllVideos()
            }
        }
    }

}
