/*
 * Runs video uploads in two steps: the file is sent with progress reports, then the returned
 * upload data is registered as material, after which the upload counts as transcoding. Each start
 * command creates an Uploader stored by id in uploaders. Status, position and result live on that
 * Uploader, and bound screens read them through getUploader or getUploaders. Events reach
 * listeners, posted to the main thread, only while that Uploader is still the one stored under its
 * id.
 */
package com.talberio.common.internal

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import com.google.gson.Gson
import com.talberio.assistantwrite.bean.vms.UploadVideoResponseBeen
import com.talberio.assistantwrite.interfaces.ProgressListener
import com.talberio.assistantwrite.utils.HttpUtil
import com.yoake.photo.manager.bean.NetMediaMeta
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Uploads editor videos in the background: each file goes to the VMS (HttpUtil.uploadVideoFile)
 * and is then registered as material for transcoding (HttpUtil.materialTranscode). Screens bind
 * to follow the uploads (UploadListener callbacks arrive on the main thread); the uploads are
 * kept by id while the service lives.
 */
class FileUploadService : Service() {

    interface UploadListener {
        fun onStart(id: String)
        fun onProgress(id: String, pos: Long, size: Long)
        fun onSuccess(id: String, data: NetMediaMeta)
        fun onFail(id: String, code: Int)
    }

    inner class UploadBinder : Binder() {
        val service: FileUploadService
            get() = this@FileUploadService
    }

    private val binder = UploadBinder()
    /**
     * Every access goes through a synchronized block on this map, and insertion order is kept for
     * getUploaders.
     */
    private val uploaders = LinkedHashMap<String, Uploader>()
    /**
     * Copy-on-write, so a listener can be added or removed while an event is being delivered.
     */
    private val listeners = CopyOnWriteArrayList<UploadListener>()
    private val handler = Handler(Looper.getMainLooper())

    override fun onBind(intent: Intent?): IBinder = binder

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val id = intent?.getStringExtra(EXTRA_ID)
        val path = intent?.getStringExtra(EXTRA_PATH)
        // Without both id and path the command does nothing. START_NOT_STICKY means the service is
        // not restarted to redo it.
        if (id != null && path != null) {
            val uploader = Uploader(
                id, path,
                intent.getStringExtra(EXTRA_FILE_NAME) ?: File(path).name,
                intent.getStringExtra(EXTRA_TITLE) ?: "",
                intent.getStringExtra(EXTRA_TAGS) ?: "",
                intent.getStringExtra(EXTRA_DESCRIPTION) ?: ""
            )
            // A second start under the same id replaces the entry, so the earlier Uploader stops
            // sending events while its requests go on.
            synchronized(uploaders) { uploaders[id] = uploader }
            upload(uploader)
        }
        return START_NOT_STICKY
    }

    fun addListener(listener: UploadListener) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: UploadListener) {
        listeners.remove(listener)
    }

    /**
     * Returns a copy, so callers can iterate it while uploads change the map.
     */
    fun getUploaders(): MutableList<Uploader> = synchronized(uploaders) { ArrayList(uploaders.values) }

    fun getUploader(id: String): Uploader? = synchronized(uploaders) { uploaders[id] }

    /** Starts a failed upload (or a failed registration) again. */
    fun retry(id: String) {
        val uploader = getUploader(id) ?: return
        when (uploader.status) {
            Uploader.UPLOAD_FAILED -> upload(uploader)
            // If no upload data was stored, a registration failure falls back to uploading the
            // file again. Any other status is ignored.
            Uploader.REGISTER_FAILED -> uploader.uploaded?.let { register(uploader, it) } ?: upload(uploader)
        }
    }

    /** Stops following the upload: a request still running is left to end, nothing is registered. */
    fun cancel(id: String) {
        synchronized(uploaders) { uploaders.remove(id) }
    }

    /**
     * This is an identity check, not just a check that the id is present, so a cancelled or
     * replaced Uploader stays silent.
     */
    private fun isTracked(uploader: Uploader) = synchronized(uploaders) { uploaders[uploader.id] === uploader }

    private fun upload(uploader: Uploader) {
        uploader.status = Uploader.UPLOADING
        uploader.pos = 0
        // onStart is sent without a tracking check, including on retries.
        notify { it.onStart(uploader.id) }
        val progress = ProgressListener { currentBytes, contentLength, _ ->
            uploader.pos = currentBytes
            uploader.size = contentLength
            if (isTracked(uploader)) {
                notify { it.onProgress(uploader.id, currentBytes, contentLength) }
            }
        }
        HttpUtil.uploadVideoFile(File(uploader.path), progress, object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                fail(uploader, Uploader.UPLOAD_FAILED, -1)
            }

            override fun onResponse(call: Call, response: Response) {
                val text = response.body()?.string()
                val answer = text?.let {
                    runCatching { Gson().fromJson(it, UploadVideoResponseBeen::class.java) }.getOrNull()
                }
                val data = answer?.data
                // A missing or unparsable body, a false state or missing data each fail with the
                // HTTP code. A network failure reports -1 instead.
                if (answer == null || !answer.isState || data == null) {
                    fail(uploader, Uploader.UPLOAD_FAILED, response.code())
                } else if (isTracked(uploader)) {
                    uploader.uploaded = data
                    register(uploader, data)
                }
            }
        })
    }

    private fun register(uploader: Uploader, data: UploadVideoResponseBeen.Data) {
        uploader.status = Uploader.REGISTERING
        HttpUtil.materialTranscode(this, uploader.title, uploader.tags, uploader.description, data, object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                fail(uploader, Uploader.REGISTER_FAILED, -1)
            }

            override fun onResponse(call: Call, response: Response) {
                val json = response.body()?.string()?.let { runCatching { JSONObject(it) }.getOrNull() }
                val meta = json?.optJSONObject("data")?.let {
                    runCatching { Gson().fromJson(it.toString(), NetMediaMeta::class.java) }.getOrNull()
                }
                // Success needs a true state and data with a non-empty id. Otherwise the HTTP code
                // is reported.
                if (json == null || !json.optBoolean("state") || meta == null || meta.id.isNullOrEmpty()) {
                    fail(uploader, Uploader.REGISTER_FAILED, response.code())
                    return
                }
                // Falls back to the upload's url when the material entry carries no video url.
                if (meta.videoUrl.isNullOrEmpty()) {
                    meta.videoUrl = data.url
                }
                uploader.result = meta
                // TRANSCODING is the final status here, and AppConvergentActivity.isUploadFinished
                // counts it as done.
                uploader.status = Uploader.TRANSCODING
                if (isTracked(uploader)) {
                    notify { it.onSuccess(uploader.id, meta) }
                }
            }
        })
    }

    private fun fail(uploader: Uploader, status: Int, code: Int) {
        // The status changes even when the Uploader is untracked, so a later retry still sees the
        // failure.
        uploader.status = status
        if (isTracked(uploader)) {
            notify { it.onFail(uploader.id, code) }
        }
    }

    private fun notify(event: (UploadListener) -> Unit) {
        // Posted to the main looper, so listeners run on the main thread in posting order.
        // Listeners registered at delivery time receive the event.
        handler.post {
            for (listener in listeners) {
                event(listener)
            }
        }
    }

    companion object {
        private const val EXTRA_ID = "id"
        private const val EXTRA_PATH = "path"
        private const val EXTRA_FILE_NAME = "fileName"
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_TAGS = "tags"
        private const val EXTRA_DESCRIPTION = "description"

        /** Starts uploading the video at path under id; its material entry gets title, tags and description. */
        @JvmStatic
        fun startService(
            context: Context, id: String, path: String, fileName: String?,
            title: String?, tags: String?, description: String?
        ) {
            val intent = Intent(context, FileUploadService::class.java)
                .putExtra(EXTRA_ID, id)
                .putExtra(EXTRA_PATH, path)
                .putExtra(EXTRA_FILE_NAME, fileName)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_TAGS, tags)
                .putExtra(EXTRA_DESCRIPTION, description)
            // The optional texts may be null. onStartCommand then uses the file name from path and
            // empty strings for the rest.
            context.startService(intent)
        }
    }
}
