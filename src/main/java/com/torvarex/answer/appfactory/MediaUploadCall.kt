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
        } catch (e: Exception) {
            // Any failure, including cancellation by cancelAllTask, comes back as null, which the
            // caller reports as a failed upload.
            null
        }
    }
}
