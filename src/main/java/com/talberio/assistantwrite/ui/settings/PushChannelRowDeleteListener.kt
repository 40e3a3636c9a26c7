package com.talberio.assistantwrite.ui.settings

import android.view.View
import android.widget.LinearLayout
import com.talberio.assistantwrite.R
import com.talberio.repository.model.PushChannel

/** Deleting a push channel row removes the row and the channel; the last one hides the list. */
class PushChannelRowDeleteListener(
    private val row: View,
    private val pushChannel: PushChannel,
    private val activity: NextSettingActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        val container = activity.findViewById<LinearLayout>(R.id.weChatContainer)
        container.removeView(row)
        activity.manuscript.pushChannels?.remove(pushChannel)
        if (container.childCount == 0) {
            container.visibility = View.GONE
        }
    }
}
