/*
 * Lets the user check any number of push channels and returns the checked ones. Channels are
 * fetched in the background, and rows whose uuid appears in the incoming "list" start checked. The
 * loaded list is kept in channels so that checked row positions map back to channel objects on
 * confirm.
 */
package com.talberio.assistantwrite.ui.settings

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import com.talberio.assistantwrite.R
import com.talberio.assistantwrite.ui.BaseActivity
import com.talberio.common.load
import com.talberio.common.then
import com.talberio.common.tools.UserManager
import com.talberio.repository.DataRepository
import com.talberio.repository.model.Meta
import com.talberio.repository.model.PushChannel
import com.talberio.repository.model.ResponseMessage
import com.talberio.repository.util.ApiUrl
import java.util.TreeMap

/**
 * Chooses the push channels (WeChat accounts and other apps) of the manuscript. The channels of
 * the account are loaded; those in "list" (same uuid) start checked. The choice goes back as
 * "list".
 */
class PushChannelChoseActivity : BaseActivity() {

    private var channels: List<PushChannel> = emptyList()

    override fun setLayoutResId(): Int = R.layout.talberio_activity_setting_list

    override fun initTheme() {
        initSettingTopBar("选择推送渠道")
    }

    override fun initBundleData() {
        // Only uuids are compared, so the incoming entries need not be the same objects as the
        // loaded ones. A missing extra leaves every row unchecked.
        val selected = extras?.getParcelableArrayList<PushChannel>("list")?.map { it.uuid } ?: emptyList()
        load {
            val params = TreeMap<String, String>()
            params["user"] = UserManager(this).user.accessToken
            DataRepository.get<Meta<List<PushChannel>>>(
                this, ApiUrl.SERVER + ApiUrl.USER_PUSH_CHANNEL,
                DataRepository.genericType<ResponseMessage<Meta<List<PushChannel>>>>(), params
            )
        } then {
            // A false state and a missing meta both show the failure text and leave channels
            // empty.
            val list = if (it.state) it.data?.meta else null
            if (list == null) {
                showChoicesFailed()
            } else {
                channels = list
                // The label falls back from appName to typeName, then to an empty string.
                showChoices(list, true, { channel -> channel.appName ?: channel.typeName ?: "" }, { channel -> channel.uuid in selected })
            }
        }
    }

    override fun initViewData() {
        findViewById<TextView>(R.id.makeSure).setOnClickListener {
            // Confirming with nothing checked, or after a failed load, returns an empty list.
            setResult(Activity.RESULT_OK, Intent().putParcelableArrayListExtra("list", checkedChoices(channels)))
            finish()
        }
    }
}
