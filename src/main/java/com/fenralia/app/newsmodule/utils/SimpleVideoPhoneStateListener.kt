/*
 * Pauses the video util's player while a call rings or is answered. After hang-up it mutes the
 * player and posts a restart on the util's root view one second later.
 */
package com.fenralia.app.newsmodule.utils

import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.util.Log

class SimpleVideoPhoneStateListener(internal val util: SimpleVideoUtil) : PhoneStateListener() {

    override fun onCallStateChanged(state: Int, incomingNumber: String?) {
        super.onCallStateChanged(state, incomingNumber)
        when (state) {
            // 通话中或拨打电话时
            TelephonyManager.CALL_STATE_RINGING, TelephonyManager.CALL_STATE_OFFHOOK ->
                util.mediaPlayer?.pause()
            TelephonyManager.CALL_STATE_IDLE -> { //空闲状态（没有通话也没有拨号）

                try {
                    Log.e("OPIO", "挂电话")

                    // Muting before the delayed start keeps the resumed playback silent, the same
                    // muted state setData gives the player.
                    util.mediaPlayer?.setVolume(0f, 0f)

                    util.rootView.postDelayed(ResumeAfterCallRunnable(this), 1000)

                } catch (e: Exception) {
                }

            }
        }
    }


}
