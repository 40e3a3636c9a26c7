package com.torvarex.project.shanshipin.utils.tiktok

import android.content.Context
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.security.MessageDigest
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

/**
 * Downloads the videos of the pages next to the shown one into the cache folder, so that a page
 * whose video is complete on disk plays from the file. Tasks are keyed by the final URL and carry
 * the page position; while the pager moves, tasks in the scroll direction are paused.
 */
class PreloadManager private constructor(context: Context) {

    private val cacheDir = File(context.cacheDir, "tiktok-preload")
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    private val client = OkHttpClient()
    private val preloadTasks = LinkedHashMap<String, PreloadTask>()
    private var isStartPreload = true

    @Synchronized
    fun addPreloadTask(rawUrl: String, position: Int) {
        if (rawUrl.isEmpty() || isPreloaded(rawUrl)) return
        val task = PreloadTask(rawUrl, position)
        preloadTasks[rawUrl] = task
        if (isStartPreload) task.executeOn(executor)
    }

    @Synchronized
    fun removePreloadTask(rawUrl: String) {
        preloadTasks.remove(rawUrl)?.cancel()
    }

    /** Stops the tasks ahead in the scroll direction (from [position] on) while the pager moves. */
    @Synchronized
    fun pausePreload(position: Int, isReverseScroll: Boolean) {
        isStartPreload = false
        for (task in preloadTasks.values) {
            if (if (isReverseScroll) task.position >= position else task.position <= position) {
                task.cancel()
            }
        }
    }

    /** Starts the tasks of the pages ahead of [position] in the scroll direction. */
    @Synchronized
    fun resumePreload(position: Int, isReverseScroll: Boolean) {
        isStartPreload = true
        for (task in preloadTasks.values) {
            if (if (isReverseScroll) task.position < position else task.position > position) {
                if (!isPreloaded(task.rawUrl)) task.executeOn(executor)
            }
        }
    }

    /** The address to play: the cached file when the whole video is on disk, else the URL itself. */
    @Synchronized
    fun getPlayUrl(rawUrl: String): String {
        preloadTasks[rawUrl]?.cancel()
        return if (isPreloaded(rawUrl)) cacheFile(rawUrl).absolutePath else rawUrl
    }

    fun isPreloaded(rawUrl: String): Boolean = cacheFile(rawUrl).exists()

    private fun cacheFile(rawUrl: String): File {
        val md5 = MessageDigest.getInstance("MD5").digest(rawUrl.toByteArray())
            .joinToString("") { String.format("%02x", it) }
        return File(cacheDir, md5)
    }

    private inner class PreloadTask(val rawUrl: String, val position: Int) : Runnable {
        @Volatile
        private var cancelled = false
        private var future: Future<*>? = null

        fun executeOn(executor: ExecutorService) {
            if (future != null && !future!!.isDone) return
            cancelled = false
            future = executor.submit(this)
        }

        fun cancel() {
            cancelled = true
            future?.cancel(false)
        }

        override fun run() {
            if (cancelled || isPreloaded(rawUrl)) return
            val part = File(cacheDir, cacheFile(rawUrl).name + ".part")
            try {
                cacheDir.mkdirs()
                client.newCall(Request.Builder().url(rawUrl).build()).execute().use { response ->
                    val body = response.body()
                    if (!response.isSuccessful || body == null) return
                    body.byteStream().use { input ->
                        part.outputStream().use { output ->
                            val buffer = ByteArray(8 * 1024)
                            while (true) {
                                if (cancelled) return
                                val read = input.read(buffer)
                                if (read < 0) break
                                output.write(buffer, 0, read)
                            }
                        }
                    }
                }
                part.renameTo(cacheFile(rawUrl))
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                part.delete()
            }
        }
    }

    companion object {
        @Volatile
        private var instance: PreloadManager? = null

        @JvmStatic
        fun getInstance(context: Context): PreloadManager {
            return instance ?: synchronized(this) {
                instance ?: PreloadManager(context.applicationContext).also { instance = it }
            }
        }
    }
}
