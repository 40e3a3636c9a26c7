/*
 * Reacts to page changes in the live pager by keeping the holder's title, channel list and player
 * in step with the selected position.
 */
package com.torvarex.project.qinghai.adpater

import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.Jzvd
import com.torvarex.project.shanshipin.bean.OnVideoPlayerPause
import com.torvarex.project.shanshipin.widget.MyJzvdStd
import com.torvarex.project.shanshipin.widget.OnViewPagerListener
import com.fenralia.app.newsmodule.utils.KillMusicUtils
import org.greenrobot.eventbus.EventBus

class Component33LivePageListener(private val holder: Component33Holder) : OnViewPagerListener {
    override fun onInitComplete() {

    }

    override fun onPageRelease(isNext: Boolean, position: Int) {

    }

    /**
     * The title comes from the live adapter's data, while the play flags live in mChannels. Both
     * lists are indexed by the same position.
     */
    override fun onPageSelected(position: Int, isBottom: Boolean) {
        holder.nameTv.text = holder.liveAdapter.data[position].title
        Jzvd.goOnPlayOnPause()
        holder.mChannels[holder.selectPos].isPlayNow = false
        holder.mChannels[position].isPlayNow = true
        holder.channelAdapter.notifyDataSetChanged()
        holder.selectPos = position
        // The channel strip scrolls so the chosen channel sits centred, using a fresh
        // RecyclerView.State.
        holder.centerLayoutManager?.smoothScrollToPosition(holder.channelRecyclerView, RecyclerView.State(), holder.selectPos)
        val player = holder.liveAdapter.videoList[holder.selectPos]
        if (player.state != MyJzvdStd.STATE_PAUSE) {
            player.mediaInterface?.let {
                if (it.mMediaHandler == null) {
                    player.mediaInterface.prepare()
                }

            }
            // The lambda reads selectPos when it runs, 200 ms later. A newer selection made in
            // between therefore decides which player starts.
            holder.itemView.postDelayed({ holder.liveAdapter.videoList[holder.selectPos].startVideo() }, 200)
            EventBus.getDefault().post(OnVideoPlayerPause())
            KillMusicUtils.stopAudioPlay(holder.context)
        }
        holder.xxqhSwitch(position)
    }

}
