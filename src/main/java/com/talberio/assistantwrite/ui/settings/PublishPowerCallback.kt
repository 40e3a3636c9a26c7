/*
 * Parses the publish-permission response on OkHttp's callback thread and stores is_publish in the
 * shared NextSettingActivity.PUBLISH. If the state is false or parsing fails, PUBLISH is set to 0.
 */
package com.talberio.assistantwrite.ui.settings

import com.talberio.assistantwrite.bean.response.PublishPowerResponse
import com.google.gson.Gson
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

class PublishPowerCallback : Callback {

    override fun onResponse(call: Call, response: Response) {
        // A missing body gives null, so Gson returns null, bean.isState throws, and the catch sets
        // 0.
        val publishPower = response.body()?.string()
        try {
            val bean = Gson().fromJson<PublishPowerResponse>(publishPower, PublishPowerResponse::class.java)
            NextSettingActivity.PUBLISH = if (bean.isState) bean.data.is_publish else 0
        } catch (e: Exception) {
            NextSettingActivity.PUBLISH = 0
        }
    }

    /**
     * A network failure leaves PUBLISH unchanged.
     */
    override fun onFailure(call: Call, e: IOException) {
    }
}
