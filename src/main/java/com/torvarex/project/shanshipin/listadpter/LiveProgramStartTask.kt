/*
 * Starts the player at the component's selectPos, reaching the component through the
 * LiveProgramPrepareTask it was built with.
 */
package com.torvarex.project.shanshipin.listadpter

internal  class LiveProgramStartTask(prepareTask: LiveProgramPrepareTask): Runnable {
    private   val prepareTask : LiveProgramPrepareTask

    override   fun run() {
        prepareTask.component.liveAdapter.videoList[prepareTask.component.selectPos].startVideo()
    }

    init {
        this.prepareTask = prepareTask
    }
}
