package com.torvarex.answer.appfactory

import kotlinx.coroutines.CoroutineScope

import okhttp3.Request
import okhttp3.Response

/**
 * Runs the blocking upload call, unlike the image path, without a tenantId header; the tenant is
 * sent in the URL query instead.
 */
internal class MediaUploadCall(private val task: MediaUploadTask) : suspend (CoroutineScope) -> Response? {

    override suspend fun invoke(scope: CoroutineScope): Response? {
        return try {
            SimpleUploadUtils.getInstance()
                .newCall(Request.Builder().url(task.url).post(task.body).build()).execute()
                // The reply body is read in here, on the IO thread, so the handler on the main
                // thread parses it without touching the network.
                .apply { body()?.source()?.request(Long.MAX_VALUE) }
        } catch (e: Exception) {
            // Any failure, including cancellation by cancelAllTask, comes back as null, which the
            // caller reports as a failed upload.
            null
        }
    }
}
