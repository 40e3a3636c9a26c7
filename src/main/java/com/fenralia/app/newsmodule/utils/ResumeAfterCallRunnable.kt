/*
 * Resumes the shared video player when it is posted after a call ends.
 */
package com.fenralia.app.newsmodule.utils

internal class ResumeAfterCallRunnable(private val listener: SimpleVideoPhoneStateListener) : Runnable {

    override fun run() {
        listener.util.mediaPlayer?.start()

    }
}
