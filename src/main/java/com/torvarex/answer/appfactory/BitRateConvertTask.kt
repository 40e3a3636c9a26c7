/*
 * Sends one prepared request for a MediaPack on the IO dispatcher, then handles the reply on the
 * UI thread through the service. A successful reply is parsed with Gson into
 * VideoBitRateConvertResponse. If its success flag is set, the first data entry's frame URL and id
 * are copied into the MediaPack, the task is dropped from the service's upload list, and success
 * is reported. Every other outcome reports onBitRateConvertFail.
 */
package com.torvarex.answer.appfactory

import android.util.Log
import com.torvarex.richeditor.MediaPack
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.jetbrains.anko.runOnUiThread

internal class BitRateConvertTask(
    val service: SimpleUploadService,
    val request: Request,
    val mediaPack: MediaPack
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Any exception from the call becomes a null response, which the UI block reports as a
        // failure.
        val response = withContext(Dispatchers.IO) {
            try {
                SimpleUploadUtils.getInstance().newCall(request).execute()
                    // The reply body is read in here, on the IO thread, not by the UI block.
                    .apply { body()?.source()?.request(Long.MAX_VALUE) }
            } catch (e: Exception) {
                null
            }
        }
        service.runOnUiThread {
            try {
                if (response?.isSuccessful == true) {
                    response.body()?.let {
                        val responseStr = it.string()
                        Log.i("SimpleUploadService", "Api response 视频转码:$responseStr")
                        val videoBitRateConvertResponse = Gson().fromJson(responseStr, VideoBitRateConvertResponse::class.java)
                        // An HTTP 200 is not enough: the body's own success flag decides the
                        // outcome.
                        if (videoBitRateConvertResponse.success) {
                            videoBitRateConvertResponse.data?.let {
                                // Only the first entry is used. An empty or null list still
                                // reports success, with poster and id left unchanged.
                                if (it.isNotEmpty()) {
                                    mediaPack.poster = it[0].videoFramUrl
                                    mediaPack.videoAudioId = it[0].id
                                }
                            }
                            service.uploadList.remove(mediaPack.taskId)
                            service.uploadListener?.onUploadSuccess(mediaPack)
                        } else {
                            service.uploadListener?.onBitRateConvertFail(mediaPack)
                        }
                    }
                } else {
                    // A null response, meaning the call threw, has nothing to close.
                    response?.close()
                    service.uploadListener?.onBitRateConvertFail(mediaPack)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                service.uploadListener?.onBitRateConvertFail(mediaPack)
            }
        }
    }
}
