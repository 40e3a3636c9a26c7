package com.torvarex.answer.appfactory

import com.torvarex.richeditor.MediaPack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MultipartBody
import org.jetbrains.anko.runOnUiThread

/**
 * Coroutine body that uploads one media file; the network call and the UI update are delegated to
 * MediaUploadCall and MediaUploadResultHandler.
 */
internal class MediaUploadTask(
    val service: SimpleUploadService,
    val url: String,
    val body: MultipartBody,
    val mediaPack: MediaPack
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The request runs on the IO dispatcher, so the caller's thread is never blocked by the
        // upload.
        val httpResponse = withContext(Dispatchers.IO, MediaUploadCall(this))
        // Result handling is posted to the UI thread because listener callbacks may touch views.
        service.runOnUiThread(MediaUploadResultHandler(this, httpResponse))
    }
}
