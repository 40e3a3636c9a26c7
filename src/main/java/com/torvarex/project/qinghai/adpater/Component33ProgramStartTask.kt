/*
 * Runnable that starts the holder's video player at the current selected channel index.
 */
package com.torvarex.project.qinghai.adpater

internal class Component33ProgramStartTask(private val prepareTask: Component33ProgramPrepareTask): Runnable {
    override fun run() {
        prepareTask.holder.liveAdapter.videoList[prepareTask.holder.selectPos].startVideo()
    }

}
