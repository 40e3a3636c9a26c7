/*
 * Turns the reply of an audio or video upload into either a transcode request or a failure report
 * for task.mediaPack, using task.service for both. A null response, a non-2xx status, a state
 * other than the string "true", or any exception thrown while reading or parsing ends in
 * onUploadFail. Only a "true" state goes on to videoBitRateConvert.
 */
package com.torvarex.answer.appfactory

import android.content.Context
import android.util.Log

import com.google.gson.Gson

import okhttp3.Response

internal class MediaUploadResultHandler(private val task: MediaUploadTask, private val response: Response?) : (Context) -> Unit {

    override fun invoke(context: Context) {
        val mediaPack = task.mediaPack
        val service = task.service
        try {
            if (null != response) {
                if (response.isSuccessful) {
                    // If the body is null, neither the listener nor the service is called.
                    response.body()?.let {
                        val json = it.string()
                        Log.i("SimpleUploadService", "Api response 音视频上传:$json")
                        val videoResponse = Gson().fromJson<VideoAudioResponse>(json, VideoAudioResponse::class.java)
                        if ("true" == videoResponse.state) {
                            // remotePath falls back to an empty string when data is null or empty,
                            // and the transcode request is still made in that case.
                            mediaPack.remotePath = videoResponse.data?.let { videoDataList ->
                                if (videoDataList.isNotEmpty()) {
                                    videoDataList[0].url
                                } else {
                                    ""
                                }
                            } ?: ""
                            service.videoBitRateConvert(mediaPack)
                        } else {
                            service.uploadListener?.onUploadFail(mediaPack)
                        }
                    }
                } else {
                    response.close()
                    service.uploadListener?.onUploadFail(mediaPack)
                }
            } else service.uploadListener?.onUploadFail(mediaPack)

        } catch (e: Exception) {
            e.printStackTrace()
            service.uploadListener?.onUploadFail(mediaPack)
        }
    }
}
