package com.torvarex.answer.appfactory

import okhttp3.OkHttpClient
import java.security.MessageDigest
import java.util.concurrent.TimeUnit

/** Shared HTTP client and file-name helpers of SimpleUploadService. */
object SimpleUploadUtils {

    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(120, TimeUnit.SECONDS)
            .writeTimeout(120, TimeUnit.SECONDS)
            .build()
    }

    @JvmStatic
    fun getInstance(): OkHttpClient = client

    /** Lower-case hex MD5 of the text. */
    @JvmStatic
    fun md5(text: String): String {
        return MessageDigest.getInstance("MD5").digest(text.toByteArray())
            .joinToString("") { String.format("%02x", it) }
    }

    /** The file name extension after the last dot ("" when there is none). */
    @JvmStatic
    fun fileSuffix(path: String): String {
        val name = path.substringAfterLast('/')
        val dot = name.lastIndexOf('.')
        return if (dot < 0) "" else name.substring(dot + 1)
    }
}
