/*
 * Downloads an offline word file to a fixed cache path with xUtils and skips the request when the
 * file is judged current. The process-wide cached flag, once set, makes later calls return at
 * once.
 */
package com.fenralia.app.asr

import android.content.Context
import android.preference.PreferenceManager

import com.fenralia.app.assembly.util.FileUtil

import java.io.File

import kotlin.jvm.JvmStatic

import org.xutils.common.Callback
import org.xutils.http.RequestParams
import org.xutils.x

class BsgDownload {
    companion object {
        const val TAG = "BsgDownload"
        var cached = false
        @JvmStatic
        val SavePath = FileUtil.CACHE + "offline_word.bsg"
        @Synchronized
        @JvmStatic
        fun downloadBsg(path: String, context: Context) {
            if (cached) return
            val preference = PreferenceManager.getDefaultSharedPreferences(context.applicationContext)
            val preUrl = preference.getString(TAG, "")
            // The file counts as current only when the URL stored under the TAG key equals path
            // and the file at SavePath passes isFileEnable.
            if (preUrl == path && FileUtil.isFileEnable(SavePath)) {
                cached = true
                return
            }
            FileUtil.delFile(SavePath)
            val params = RequestParams(path)
            params.setSaveFilePath(SavePath)
            // The GET runs asynchronously and its callbacks are empty, so the Synchronized lock
            // covers only the check and the start of the request.
            x.http().get(params, object : Callback.CommonCallback<File> {
                override fun onSuccess(result: File?) {
                }

                override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                }

                override fun onCancelled(cex: Callback.CancelledException?) {
                }

                override fun onFinished() {
                }
            })
        }
    }
}
