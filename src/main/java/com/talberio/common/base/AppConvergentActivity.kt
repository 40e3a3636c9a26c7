package com.talberio.common.base

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import androidx.appcompat.app.AppCompatActivity
import com.talberio.common.internal.FileUploadService
import com.talberio.common.internal.Uploader
import com.yoake.photo.manager.bean.NetMediaMeta

/**
 * Base of the convergent writing screens that upload videos: binds FileUploadService while the
 * screen lives and hands its upload events to the open callbacks below.
 */
abstract class AppConvergentActivity : AppCompatActivity(), FileUploadService.UploadListener {

    private var uploadService: FileUploadService? = null

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            val service = (binder as FileUploadService.UploadBinder).service
            uploadService = service
            service.addListener(this@AppConvergentActivity)
            onServiceConnected(service.getUploaders())
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            uploadService = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindService(Intent(this, FileUploadService::class.java), connection, Context.BIND_AUTO_CREATE)
    }

    override fun onDestroy() {
        uploadService?.removeListener(this)
        uploadService = null
        unbindService(connection)
        super.onDestroy()
    }

    /** The uploads the service already follows, when the screen (re)connects. */
    open fun onServiceConnected(uploader: MutableList<Uploader>) {
    }

    override fun onStart(id: String) {
    }

    override fun onProgress(id: String, pos: Long, size: Long) {
    }

    override fun onSuccess(id: String, data: NetMediaMeta) {
    }

    override fun onFail(id: String, code: Int) {
    }

    /** True when none of the ids is an upload still running or failed (ids not uploaded here count as done). */
    fun isUploadFinished(vararg ids: String): Boolean = ids.all { id ->
        val status = uploadService?.getUploader(id)?.status
        status == null || status == Uploader.TRANSCODING
    }

    fun retry(id: String) {
        uploadService?.retry(id)
    }

    fun cancel(ids: Array<String>) {
        for (id in ids) {
            uploadService?.cancel(id)
        }
    }

    /** The material entries of the finished uploads among ids (ids without one are left out). */
    fun getResult(ids: Array<String>): Map<String, NetMediaMeta> {
        val result = LinkedHashMap<String, NetMediaMeta>()
        for (id in ids) {
            uploadService?.getUploader(id)?.result?.let { result[id] = it }
        }
        return result
    }

    @JvmName("getResultOf")
    fun getResult(vararg ids: String): Map<String, NetMediaMeta> = getResult(arrayOf(*ids))
}
