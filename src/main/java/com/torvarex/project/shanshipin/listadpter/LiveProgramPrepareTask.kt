package com.torvarex.project.shanshipin.listadpter

import com.fenralia.app.newsmodule.utils.KillMusicUtils
import com.torvarex.project.shanshipin.bean.OnVideoPlayerPause
import com.torvarex.project.shanshipin.widget.MyJzvdStd
import org.greenrobot.eventbus.EventBus

/**
 * Posted 200 ms after a program of the guide was picked: prepares the selected channel's player
 * (set up with the program URL) and starts it 200 ms later; other players pause, audio stops.
 */
internal class LiveProgramPrepareTask(val component: ShanShiPinLiveComponent) : Runnable {
    override fun run() {
        val player = component.liveAdapter.videoList[component.selectPos]
        if (player.state != MyJzvdStd.STATE_PAUSE) {
            val mediaInterface = player.mediaInterface
            if (mediaInterface != null && mediaInterface.mMediaHandler == null) {
                mediaInterface.prepare()
            }
            component.itemView.postDelayed(LiveProgramStartTask(this), 200)
            EventBus.getDefault().post(OnVideoPlayerPause())
            KillMusicUtils.stopAudioPlay(component.context)
        }
    }
}
