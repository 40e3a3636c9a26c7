/*
 * Relays a tapped push notification whose payload arrives as a JSON string in the intent's data
 * URI. onCreate appends each payload, or a note that it is missing, to a cache file. It then reads
 * title, content, extras, message id and rom_type, falling back to alternate keys. It reports the
 * open to JPush and starts whatever activity CustomPushBuilder builds. The activity shows only a
 * blank View and finishes within the same onCreate call.
 */
package com.fenralia.app.msgpush

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import cn.jpush.android.api.JPushInterface

import com.fenralia.app.assembly.util.DateParse
import com.fenralia.app.assembly.util.FileUtil
import com.fenralia.app.model.utils.CustomPushBuilder

import org.json.JSONObject

class SysChannelActivity : AppCompatActivity() {

    private val KEY_MSGID = "msg_id"
    private val KEY_WHICH_PUSH_SDK = "rom_type"
    private val KEY_TITLE = "n_title"
    private val KEY_CONTENT = "n_content"
    private val KEY_EXTRAS = "n_extras"

    val cacheFileName = "channel.txt"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = View(this)
        setContentView(view)

        val data = intent?.data
        if (data != null) {
            val dataString = data.toString()
            Log.d("SysChannelActivity","data :: $dataString")
            // The payload is written before parsing, so empty or malformed payloads are recorded
            // too. Each entry starts on a new line with a timestamp and ends with a comma.
            FileUtil.appendSaveDataDaemon("\n" +DateParse.formatDate(System.currentTimeMillis(),null) + dataString + "," ,FileUtil.CACHE+"/",cacheFileName)
            if (dataString.isEmpty()) {
                finish()
                return
            }
            try {
                // A data string that is not valid JSON throws here and goes to the catch, so
                // nothing is reported and no activity starts.
                val intentObj = JSONObject(dataString)
                var extrasObj: JSONObject? = intentObj.optJSONObject(KEY_EXTRAS)
                var title = intentObj.optString(KEY_TITLE)
                var content = intentObj.optString(KEY_CONTENT)
                val msgId = intentObj.optString(KEY_MSGID)
                // optInt returns 0 when rom_type is missing or not numeric, and getPushSDKName
                // maps 0 to "jpush".
                val whichPushSDK = intentObj.optInt(KEY_WHICH_PUSH_SDK)
                if (extrasObj == null || TextUtils.isEmpty(extrasObj.toString())) {
                    extrasObj = intentObj.optJSONObject("extras")
                }

                if (TextUtils.isEmpty(title)) {
                    title = intentObj.optString("title")
                }
                if (TextUtils.isEmpty(content)) {
                    content = intentObj.optString("content")
                }
                Log.w(
                    "APPTAG",
                    "platform:" + getPushSDKName(whichPushSDK) + ",KEY_EXTRAS:" + KEY_EXTRAS + "  data :: $dataString"
                )
                JPushInterface.reportNotificationOpened(
                    this,
                    msgId,
                    whichPushSDK.toByte()
                )
                val intent = CustomPushBuilder.build(title, content, extrasObj.toString(), this, false, false)
                // The activity starts only when the builder returned an intent with a named
                // component class. A null intent is skipped as well.
                if (!intent?.component?.className.isNullOrEmpty()){
                    startActivity(intent)
                }
            } catch (e: Exception) {
                Log.w("APPTAG", e.message)
                e.printStackTrace()
            }
        } else {
            Log.d("SysChannelActivity" , "厂商通道数据为空")
            FileUtil.appendSaveDataDaemon("\n" +DateParse.formatDate(System.currentTimeMillis(),null) + "厂商通道数据为空,","${FileUtil.CACHE}/",cacheFileName)
        }
        // Every path other than the early return reaches this call, and that return finishes
        // first.
        finish()
    }

    // Maps the rom_type reported with the notification to a push channel name.
    private fun getPushSDKName(whichPushSDK: Int): String {
        // Codes not listed below, such as 4, keep this default of "jpush".
        var pushSDKName = "jpush"
        when (whichPushSDK) {
            0 ->
                pushSDKName = "jpush"
            1 -> pushSDKName = "xiaomi"
            2 -> pushSDKName =
                "huawei"
            3 -> pushSDKName = "meizu"
            8 -> pushSDKName = "fcm"
            else -> {}
        }
        return pushSDKName
    }
}
