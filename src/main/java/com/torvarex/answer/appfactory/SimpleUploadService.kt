package com.torvarex.answer.appfactory

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.util.Log

import com.torvarex.richeditor.MediaPack
import com.google.gson.Gson

import java.io.File
import java.net.URLEncoder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody

import org.jetbrains.anko.runOnUiThread

/**
 * Bound service that uploads MediaPack files and reports each outcome to uploadListener. Images go
 * as a multipart form to the spider_cms upload endpoint. That request runs on the IO dispatcher
 * and its reply is parsed on the main thread in the same coroutine. Audio and video go to the vms
 * servlet through MediaUploadTask, and a successful result leads to videoBitRateConvert and a
 * transcode call run by BitRateConvertTask. uploadList holds each pack by taskId from the moment
 * its upload starts, which is what lets reUpload find it again.
 */
class SimpleUploadService : Service() {

    /**
     * Receives every success or failure; while it is null, results are dropped.
     */
    var uploadListener: SimpleUploadListener? = null

    /**
     * Only uploadImage removes entries in this class; audio and video packs stay keyed by taskId
     * after their uploads end.
     */
    var uploadList: MutableMap<String, MediaPack> = HashMap()

    /**
     * Server bases and tenant are shared by every instance, and a change applies to the next
     * request that is built.
     */
    companion object {
        // The getters strip a trailing slash
        var spider_cms: String = "http://spidercms.dev.example"
            get() {
                // Only one trailing slash is dropped, so a value ending in "//" still reads back
                // with one slash.
                return if (field.endsWith("/")) (field.substring(0, field.length - 1)) else (field)
            }

        var vms: String = "http://vms.dev.example/vms/"
            get() {
                return if (field.endsWith("/")) (field.substring(0, field.length - 1)) else (field)
            }

        // Sent as a tenantId header for images, and as a query parameter for audio, video and
        // transcode requests.
        var tenantId: String = "default"
    }

    /**
     * Hands a bound client the running service instance itself, so it can call upload and set
     * uploadListener directly.
     */
    inner class SimpleUploadServiceBinder : Binder() {
        val service: SimpleUploadService
            get() = this@SimpleUploadService
    }

    override fun onBind(intent: Intent): IBinder? {
        return SimpleUploadServiceBinder()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    private fun uploadImage(mediaPack: MediaPack) {
        // An existing entry for the same taskId is kept, so a retry through reUpload, which passes
        // that same pack, leaves the map unchanged.
        if (uploadList[mediaPack.taskId] == null) {
            uploadList[mediaPack.taskId] = mediaPack
        }
        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        val file = File(mediaPack.localPath)
        // The part name is built from the md5 of the file name plus the suffix taken from the full
        // path, not from the name as it is.
        val fileName = SimpleUploadUtils.md5(file.name) + "." + SimpleUploadUtils.fileSuffix(file.absolutePath)
        builder.addFormDataPart("file", fileName, RequestBody.create(MediaType.parse("application/octet-stream"), file))
        val body = builder.build()
        var url = "$spider_cms/api/politics/uploadImages"
        Log.i("SimpleUploadService", "Api request:$url")
        // The coroutine starts on the main thread and suspends while the blocking execute runs on
        // IO, then resumes on main to parse. A thrown network error, or a cancel from
        // cancelAllTask, becomes a null response and so a failure.
        GlobalScope.launch(Dispatchers.Main) {
            val response = withContext(Dispatchers.IO) {
                val okHttpClient = SimpleUploadUtils.getInstance()
                val request = Request.Builder().url(url).post(body)
                request.addHeader("tenantId", tenantId)
                try {
                    okHttpClient.newCall(request.build()).execute()
                        // The reply body is read in here, on the IO thread, not by the UI block.
                        .apply { body()?.source()?.request(Long.MAX_VALUE) }
                } catch (e: Exception) {
                    null
                }
            }
            runOnUiThread {
                try {
                    if (null != response) {
                        if (response.isSuccessful) {
                            response.body()?.let {
                                val json = it.string()
                                Log.i("SimpleUploadService", "Api response:$json")
                                val imageResponse = Gson().fromJson<ImageResponse>(json, ImageResponse::class.java)
                                // Success needs the flag to be true. The remote path is the first
                                // entry of filePaths, or an empty string when that list is missing
                                // or empty.
                                if (imageResponse.success) {
                                    mediaPack.remotePath = imageResponse.data?.filePaths?.let { filePaths ->
                                        if (filePaths.isNotEmpty()) {
                                            filePaths[0]
                                        } else {
                                            ""
                                        }
                                    } ?: ""
                                    // Width and height come from the first entry only, and stay as
                                    // they were when the list is missing or empty.
                                    imageResponse.data?.widthAndHeight?.let { widthAndHeightList ->
                                        if (widthAndHeightList.isNotEmpty()) {
                                            mediaPack.data_w = widthAndHeightList[0].width
                                            mediaPack.data_h = widthAndHeightList[0].height
                                        }
                                    }
                                    uploadList.remove(mediaPack.taskId)
                                    uploadListener?.onUploadSuccess(mediaPack)
                                } else uploadListener?.onUploadFail(mediaPack)
                            }
                        } else uploadListener?.onUploadFail(mediaPack)
                    } else uploadListener?.onUploadFail(mediaPack)
                } catch (e: Exception) {
                    e.printStackTrace()
                    uploadListener?.onUploadFail(mediaPack)
                } finally {
                    // Runs after every branch, failures included, so the response is closed
                    // whatever the outcome.
                    response?.close()
                }
            }
        }
    }

    private fun uploadVideoOrAudio(mediaPack: MediaPack) {
        if (uploadList[mediaPack.taskId] == null) {
            uploadList[mediaPack.taskId] = mediaPack
        }
        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        val file = File(mediaPack.localPath)
        val fileName = SimpleUploadUtils.md5(file.name) + "." + SimpleUploadUtils.fileSuffix(file.absolutePath)
        builder.addFormDataPart("file", fileName, RequestBody.create(MediaType.parse("application/octet-stream"), file))
        val body = builder.build()
        var url = "$vms/servlet/BlUploadServlet?TenantID=$tenantId"
        Log.i("SimpleUploadService", "Api request 音视频上传:$url")
        // The upload runs asynchronously in MediaUploadTask, and this method returns without
        // waiting for it.
        GlobalScope.launch(Dispatchers.Main, block = MediaUploadTask(this, url, body, mediaPack))
    }

    internal fun videoBitRateConvert(mediaPack: MediaPack) {
        val url: String
        // mediaType 0 selects the video transcode endpoint; every other type, such as 1, uses the
        // audio endpoint.
        if (mediaPack.mediaType == 0) {
            // remotePath and mediaName are URL encoded before they go into the query string.
            url = "$spider_cms/api/video/videoTranscode?tenantId=$tenantId&videoUrl=${URLEncoder.encode(mediaPack.remotePath, "UTF-8")}&title=${URLEncoder.encode(mediaPack.mediaName, "UTF-8")}"
        } else {
            // Both branches encode the same way: a remotePath of "a b/c.mp3" goes out as
            // "a+b%2Fc.mp3".
            url = "$spider_cms/api/audio/audioTranscode?tenantId=$tenantId&audioUrl=${URLEncoder.encode(mediaPack.remotePath, "UTF-8")}&title=${URLEncoder.encode(mediaPack.mediaName, "UTF-8")}"
        }
        // A plain GET with no tenantId header, so the tenant travels only in the query string.
        val request = Request.Builder().url(url).build()
        Log.i("SimpleUploadService", "Api request 音视频转码:$url")
        GlobalScope.launch(Dispatchers.Main, block = BitRateConvertTask(this, request, mediaPack))
    }

    fun reUpload(taskId: String) {
        val mediaPack = uploadList[taskId]
        // Only types 2, 1 and 0 are retried. An unknown taskId gives a null pack and matches no
        // branch, so nothing happens and no listener is called.
        when (mediaPack?.mediaType) {
            2 -> uploadImage(mediaPack)
            1, 0 -> uploadVideoOrAudio(mediaPack)
        }
    }

    fun upload(mediaPack: MediaPack) {
        // Unlike reUpload, every type other than 2 goes to the audio and video path.
        when (mediaPack.mediaType) {
            2 -> uploadImage(mediaPack)
            else -> uploadVideoOrAudio(mediaPack)
        }
    }

    fun upload(mediaPackList: ArrayList<MediaPack>) {
        // Each pack starts its own upload without waiting for the previous one to finish.
        for (mediaPack in mediaPackList) {
            when (mediaPack.mediaType) {
                2 -> uploadImage(mediaPack)
                else -> uploadVideoOrAudio(mediaPack)
            }
        }
    }

    /**
     * Cancels every queued and running call on the client from SimpleUploadUtils.getInstance().
     * uploadList is left as it is, so cancelled packs can still be retried through reUpload.
     */
    fun cancelAllTask() {
        val client = SimpleUploadUtils.getInstance()
        for (call in client.dispatcher().queuedCalls()) {
            call.cancel()
        }
        for (call in client.dispatcher().runningCalls()) {
            call.cancel()
        }
    }

}
