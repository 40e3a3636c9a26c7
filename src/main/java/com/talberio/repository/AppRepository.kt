package com.talberio.repository

import android.content.Context
import com.talberio.config.AppConfigManager
import com.talberio.repository.model.ResponseMessage

/** The app configuration of the writing screens (theme colours and hosts). */
object AppRepository {

    /** The configuration as the host app handed it over (DataBridge); always answers state true. */
    fun getConfig(context: Context): ResponseMessage<AppConfigManager.AppConfig> =
        ResponseMessage(true, AppConfigManager.getInstance().get(), null)
}
