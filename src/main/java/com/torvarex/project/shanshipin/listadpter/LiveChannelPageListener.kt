/*
 * Handles a settled swipe of the live list. It moves the component's shared state (selectPos, each
 * channel's isPlayNow flag, the channel strip's highlight and scroll) to the new page, then
 * prepares and starts that page's player.
 */
package com.torvarex.project.shanshipin.listadpter

import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.Jzvd
import com.fenralia.app.newsmodule.utils.KillMusicUtils
import com.torvarex.project.shanshipin.bean.OnVideoPlayerPause
import com.torvarex.project.shanshipin.widget.OnViewPagerListener
import org.greenrobot.eventbus.EventBus

/**
 * Swiping the live strip to another channel: the channel strip follows (name, highlight, centred),
 * the old player pauses and the new one starts.
 */
internal class LiveChannelPageListener(private val component: ShanShiPinLiveComponent) : OnViewPagerListener {
    override fun onInitComplete() {}

    override fun onPageRelease(isNext: Boolean, position: Int) {}

    override fun onPageSelected(position: Int, isBottom: Boolean) {
        // The same page reported twice does nothing, so its player is not restarted.
        if (position == component.selectPos) return
        component.nameTv.text = component.liveAdapter.data[position].title
        Jzvd.goOnPlayOnPause()
        // -1 means no channel was selected yet, so there is no old flag to clear.
        if (component.selectPos != -1) component.mChannels[component.selectPos].isPlayNow = false
        component.mChannels[position].isPlayNow = true
        component.channelAdapter.notifyDataSetChanged()
        component.selectPos = position
        component.centerLayoutManager?.smoothScrollToPosition(component.channelRecyclerView, RecyclerView.State(), position)
        if (component.liveAdapter.videoList.size > position) {
            val player = component.liveAdapter.videoList[position]
            val mediaInterface = player.mediaInterface
            if (mediaInterface != null && mediaInterface.mMediaHandler == null) {
                mediaInterface.prepare()
            }
            // selectPos is read when the 200 ms delay ends, so a swipe made during the delay
            // starts its own channel rather than this one.
            component.itemView.postDelayed({ component.liveAdapter.videoList[component.selectPos].startVideo() }, 200)
            EventBus.getDefault().post(OnVideoPlayerPause())
            KillMusicUtils.stopAudioPlay(component.context)
        }
    }
}
