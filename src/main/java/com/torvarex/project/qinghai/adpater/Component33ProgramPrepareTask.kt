package com.torvarex.project.qinghai.adpater

import com.torvarex.project.shanshipin.bean.OnVideoPlayerPause
import com.torvarex.project.shanshipin.widget.MyJzvdStd
import com.fenralia.app.newsmodule.utils.KillMusicUtils
import org.greenrobot.eventbus.EventBus

/**
 * Runnable that prepares the selected live player and schedules its start. It reads the holder's
 * current selectPos when it runs, not when it is created.
 */
internal class Component33ProgramPrepareTask(val holder: Component33Holder) : Runnable {

    override fun run() {
        val player = holder.liveAdapter.videoList[holder.selectPos]
        // Does nothing when the player is paused.
        if (player.state != MyJzvdStd.STATE_PAUSE) {
            player.mediaInterface?.let {
                // A player whose media interface has no handler yet is prepared first, so the
                // start task has something to play.
                if (it.mMediaHandler == null) {
                    player.mediaInterface.prepare()
                }

            }
            // The start task gets this task, and through it the holder, and runs 200 ms later.
            holder.itemView.postDelayed(Component33ProgramStartTask(this), 200)
            EventBus.getDefault().post(OnVideoPlayerPause())
            KillMusicUtils.stopAudioPlay(holder.context)
        }
    }

}
