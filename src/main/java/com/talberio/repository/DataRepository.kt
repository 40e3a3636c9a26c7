/*
 * Sends signed HTTP GET and form POST requests and multipart uploads through OkHttp. Each method
 * returns either the raw response text or a Gson-parsed ResponseMessage or MediaResponseMessage.
 * The request methods merge Utils.commonParameters into the caller's sorted map, compute a sign
 * over that map with Utils.getSign, and attach it as a query parameter or form field. Every call
 * blocks the current thread through execute() and builds a fresh client with the platform default
 * trust managers. Failures are mostly turned into return values: code -2 when there is no network,
 * and -1 (or -2 in the raw-text POSTs) for a missing body or a caught exception.
 */
package com.talberio.repository

import android.content.Context
import android.graphics.Bitmap
import android.util.Log

import com.talberio.repository.model.MediaResponseMessage
import com.talberio.repository.model.ResponseMessage
import com.talberio.repository.util.Utils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.lang.reflect.Type
import java.security.KeyManagementException
import java.security.KeyStore
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.util.SortedMap
import java.util.concurrent.TimeUnit

import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

import okhttp3.FormBody
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

/**
 * Holds no state besides the log tag, and every request builds its own OkHttpClient, so nothing is
 * shared between calls.
 */
object DataRepository {

    const val TAG = "DataRepository"

    /**
     * The anonymous TypeToken subclass keeps T's type arguments at runtime. For example,
     * genericType<ResponseMessage<List<String>>>() still carries List<String>, which Gson needs to
     * parse the nested data.
     */
    inline fun <reified T> genericType(): Type = object : TypeToken<T>() {}.type

    /**
     * Checks connectivity first and returns code -2 with a fixed description without sending
     * anything. Otherwise it builds url?<Utils.buildParamsText output>&sign=<sign>, where both the
     * text and the sign come from the same merged map. The parsed result also keeps the raw text
     * in originData.
     */
    fun <T> get(
        context: Context,
        url: String,
        type: Type, params: SortedMap<String, String> =  sortedMapOf()
    ): ResponseMessage<T> {
        if (!Utils.isNetConnected(context)) {
            return ResponseMessage(
                false, null,
                newErroResponseMessager(-2),
                "网络不可用！"
            )
        }
        // The caller's own map gains the common parameters, and on a duplicate key the common
        // value replaces the caller's. The merge must come before buildParamsText and getSign so
        // that both see the same set.
        params.putAll(Utils.commonParameters)
        val sb = StringBuilder(url)
        sb.append('?')
        sb.append(Utils.buildParamsText(params))
        sb.append('&')
        sb.append("sign=")
        // sign is appended after the parameter text and is never part of the map it is computed
        // from.
        sb.append(Utils.getSign(params))
        printLog("Api request:${sb}")
        val request = Request.Builder()
            .url(sb.toString())
            .get()
            .build()
        return try {
            val call = getOkHttpClient().newCall(request).execute()
            call.isSuccessful
            // A null body gives code -1 with an empty description instead of throwing.
            val body = call.body() ?: return ResponseMessage(
                false, null,
                newErroResponseMessager(-1),
                ""
            )
            val resault = body.string()
            printLog("Api response:$resault")
            // The type argument decides what Gson builds, so it has to describe a ResponseMessage
            // of T. Malformed JSON throws from Gson and ends in the catch below as code -1.
            Gson().fromJson<ResponseMessage<T>>(resault, type).apply { originData = resault }
        } catch (e: Exception) {
            // Only the exception message is logged, and printLog writes it only in debug builds.
            e.message?.apply { printLog(this) }
            ResponseMessage(
                false, null,
                newErroResponseMessager(-1),
                ""
            )
        }
    }

    /**
     * Same flow as the Context overload, but with no connectivity check, so an offline device
     * shows up as a caught exception with code -1. originData is not set here.
     */
    fun <T> get(
        url: String,
        type: Type, params: SortedMap<String, String> =  sortedMapOf()
    ): ResponseMessage<T> {

        params.putAll(Utils.commonParameters)
        val sb = StringBuilder(url)
        sb.append('?')
        sb.append(Utils.buildParamsText(params))
        sb.append('&')
        sb.append("sign=")
        sb.append(Utils.getSign(params))
        printLog("Api request:${sb}")
        val request = Request.Builder()
            .url(sb.toString())
            .get()
            .build()
        try {
            val call = getOkHttpClient().newCall(request).execute()
            call.isSuccessful
            val body = call.body() ?: return ResponseMessage(
                false, null,
                newErroResponseMessager(-1),
                ""
            )
            val resault = body.string()
            printLog("Api response:$resault")
            return Gson().fromJson<ResponseMessage<T>>(resault, type)
        } catch (e: Exception) {
            e.message?.apply { printLog(this) }
            return ResponseMessage(
                false, null,
                newErroResponseMessager(-1),
                ""
            )
        }
    }

    /**
     * Returns the raw response text rather than a parsed object. Failures return a hand-written
     * JSON string with state false and an error code: -2 when offline and -1 for a missing body or
     * an IOException. Only IOException is caught, so other exceptions reach the caller.
     */
    fun <T> get(context: Context, url: String, params: SortedMap<String, String> =  sortedMapOf()): String {
        if (!Utils.isNetConnected(context)) {
            return "{\"state\":false,\"error\":{\"code\":\"-2\",\"description\":\"\"}}"
        }

        val client = getOkHttpClient()
        params.putAll(Utils.commonParameters)
        val sb = StringBuilder(url)
        sb.append('?')
        sb.append(Utils.buildParamsText(params))
        sb.append('&')
        sb.append("sign=")
        sb.append(Utils.getSign(params))
        printLog("Api request:${sb}")
        val request = Request.Builder()
            .url(sb.toString())
            .get()
            .build()
        return try {
            val call = client.newCall(request).execute()
            call.isSuccessful
            val body = call.body() ?: return "{\"state\":false,\"error\":{\"code\":\"-1\",\"description\":\"\"}}"
            val resault = body.string()
            printLog("Api response:$resault")
            resault
        } catch (e: IOException) {
            e.message?.apply { printLog(this) }
            "{\"state\":false,\"error\":{\"code\":\"-1\",\"description\":\"\"}}"
        }
    }

    /**
     * Raw-text GET without the connectivity check; both a missing body and an IOException give the
     * code -1 string.
     */
    fun get(url: String, params: SortedMap<String, String> =  sortedMapOf()): String {
        val client = getOkHttpClient()
        params.putAll(Utils.commonParameters)
        val sb = StringBuilder(url)
        sb.append('?')
        sb.append(Utils.buildParamsText(params))
        sb.append('&')
        sb.append("sign=")
        sb.append(Utils.getSign(params))
        printLog("Api request:${sb}")
        val request = Request.Builder()
            .url(sb.toString())
            .get()
            .build()
        return try {
            val call = client.newCall(request).execute()
            call.isSuccessful
            val body = call.body() ?: return "{\"state\":false,\"error\":{\"code\":\"-1\",\"description\":\"\"}}"
            val resault = body.string()
            printLog("Api response:$resault")
            resault
        } catch (e: IOException) {
            e.message?.apply { printLog(this) }
            "{\"state\":false,\"error\":{\"code\":\"-1\",\"description\":\"\"}}"
        }
    }


    /**
     * The merged params are sent as a url-encoded form body, plus a sign field computed over the
     * map before sign is added. The log line prints the map's toString, not the encoded body. A
     * missing body gives code -1 with a fixed non-empty description.
     */
    fun <T> post(
        context: Context,
        url: String,
        type: Type, params: SortedMap<String, String> =  sortedMapOf()
    ): ResponseMessage<T> {
        if (!Utils.isNetConnected(context)) {
            return ResponseMessage(
                false, null,
                newErroResponseMessager(-2),
                "网络不可用！"
            )
        }
        val client = getOkHttpClient()
        params.putAll(Utils.commonParameters)
        // let fills the builder and returns it, so formBody is still a FormBody.Builder, and
        // build() is called when the request is made.
        val formBody = FormBody.Builder().let {
            params.forEach {
                    entry -> it.add(entry.key, entry.value)
            }
            it.add("sign", Utils.getSign(params))
            it
        }
        printLog("Api request:$url?${params}")
        val request = Request.Builder()
            .url(url)
            .post(formBody.build())
            .build()
        return try {
            val call = client.newCall(request).execute()
            call.isSuccessful
            val body = call.body() ?: return ResponseMessage(
                false, null,
                newErroResponseMessager(-1),
                "网络请求失败！"
            )
            val resault = body.string()
            printLog("Api response:$resault")
            Gson().fromJson<ResponseMessage<T>>(resault, type)
        } catch (e: Exception) {
            e.message?.apply { printLog(this) }
            ResponseMessage(
                false, null,
                newErroResponseMessager(-1),
                ""
            )
        }
    }

    /**
     * After this call the caller's map holds both the common parameters and the sign. Only an HTTP
     * 200 response is parsed.
     */
    fun <T> post(
        url: String,
        type: Type, params: SortedMap<String, String> =  sortedMapOf()
    ): ResponseMessage<T> {
        val client = getOkHttpClient()
        params.putAll(Utils.commonParameters)
        val formBody = FormBody.Builder().let {
            params.forEach { entry ->
                it.add(entry.key, entry.value)
            }
            // getSign runs before sign is put into params, so the signature never covers the sign
            // field itself.
            val sign = Utils.getSign(params)
            it.add("sign", sign)
            params["sign"] = sign
            it
        }
        printLog("Api request:$url  params:${Gson().toJson(params)}")
        val request = Request.Builder()
            .url(url)
            .post(formBody.build())
            .build()
        try {
            val call = client.newCall(request).execute()
            // Any status other than 200, including other 2xx codes, falls through to the failure
            // result. A 200 with a null body skips apply and falls through too.
            if (call.code() == 200) {
                call.body()?.apply {
                    val result = string()
                    printLog("Api response:$result")
                    return Gson().fromJson<ResponseMessage<T>>(result, type)
                }
            }
            // Closing releases the response on the failure path; on the parsed path, string()
            // reads the body to the end and closes it.
            call.close()
            return ResponseMessage(
                false, null,
                newErroResponseMessager(-1),
                "网络请求失败！"
            )
        } catch (e: Exception) {
            e.message?.apply { printLog(this) }
            return ResponseMessage(
                false, null,
                newErroResponseMessager(-1),
                ""
            )
        }
    }

    /**
     * Raw-text POST in which every failure reports code -2, the same code as no network. A missing
     * body and an IOException both give that string.
     */
    fun post(context: Context, url: String, params: SortedMap<String, String> =  sortedMapOf()): String {
        if (!Utils.isNetConnected(context)) {
            return "{\"state\":false,\"error\":{\"code\":\"-2\",\"description\":\"\"}}"
        }
        val client = getOkHttpClient()
        params.putAll(Utils.commonParameters)
        val formBody = FormBody.Builder().let {
            params.forEach {
                    entry -> it.add(entry.key, entry.value)
            }
            it.add("sign", Utils.getSign(params))
            it
        }
        // Only the URL is logged here; the form fields and sign are not.
        printLog("Api request:$url")
        val request = Request.Builder()
            .url(url)
            .post(formBody.build())
            .build()
        return try {
            val call = client.newCall(request).execute()
            call.isSuccessful
            val body = call.body() ?: return "{\"state\":false,\"error\":{\"code\":\"-2\",\"description\":\"\"}}"
            val result = body.string()
            printLog("Api response:$result")
            result
        } catch (e: IOException) {
            e.message?.apply { printLog(this) }
            "{\"state\":false,\"error\":{\"code\":\"-2\",\"description\":\"\"}}"
        }
    }

    /**
     * Raw-text POST without the connectivity check; a missing body and an IOException both give
     * the code -2 string.
     */
    fun post(url: String, params: SortedMap<String, String> =  sortedMapOf()): String {
        val client = getOkHttpClient()
        params.putAll(Utils.commonParameters)
        val formBody = FormBody.Builder().let {
            params.forEach {
                    entry -> it.add(entry.key, entry.value)
            }
            it.add("sign", Utils.getSign(params))
            it
        }
        printLog("Api request:$url")
        val request = Request.Builder()
            .url(url)
            .post(formBody.build())
            .build()
        try {
            val call = client.newCall(request).execute()
            call.isSuccessful
            val body = call.body() ?: return "{\"state\":false,\"error\":{\"code\":\"-2\",\"description\":\"\"}}"
            val result = body.string()
            printLog("Api response:$result")
            return result
        } catch (e: IOException) {
            e.message?.apply { printLog(this) }
            return "{\"state\":false,\"error\":{\"code\":\"-2\",\"description\":\"\"}}"
        }
    }



    /**
     * Uploads one file as multipart form data with compressFlag fixed at 1. The file part is named
     * by the MD5 of the file name plus its extension, so two files with the same name get the same
     * part name. No sign is computed, and the client here keeps OkHttp's default timeouts instead
     * of the 15-second ones.
     */
    fun upload(
        context: Context,
        url: String,
        params: SortedMap<String, String> =  sortedMapOf(),
        file: File,
        id: String
    ): MediaResponseMessage {
        if (!Utils.isNetConnected(context)) {
            // Even the offline result carries the caller's id, so every outcome still names the
            // upload it belongs to.
            return MediaResponseMessage(
                emptyList(),
                -2,
                false, "", id
            )
        }
        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        builder.addFormDataPart("compressFlag", "1")
        builder.addFormDataPart(
            "request", "${Utils.MD5(file.name)}.${Utils.getFileExtension(file)}",
            RequestBody.create(
                MediaType.parse("application/octet-stream"),
                file
            )
        )
        val body: RequestBody = builder.build()
        val trustManagers = getTrustManager()
        // trustManagers[0] requires the default factory to yield at least one X509TrustManager.
        // The same manager is passed both here and to sslSocketFactory, so the two match.
        val sslContext =  SSLContext.getInstance("SSL").apply {
            init(null, trustManagers, SecureRandom())
        }
        val client = OkHttpClient().newBuilder()
            .sslSocketFactory(sslContext.socketFactory, trustManagers[0])
            .build()
        val request = Request.Builder()
            .url(url)
            .post(body)
        // Each entry of params is sent as a request header
        params.forEach { request.addHeader(it.key, it.value) }
        return try {
            val call = client.newCall(request.build()).execute()
            call.isSuccessful
            val responseBody = call.body() ?: return MediaResponseMessage(
                emptyList(),
                -1,
                false, "", id
            )
            val result = responseBody.string()
            // The caller's id is put into the server JSON before parsing, so the result always
            // carries the id of the request; a response that is not a JSON object gives code -1.
            val json = JSONObject(result).apply {
                put("id", id)
            }
            printLog("Api response:$json")
            return Gson().fromJson(json.toString(), genericType<MediaResponseMessage>())
        } catch (e: Exception) {
            e.message?.apply { printLog(this) }
            return MediaResponseMessage(
                emptyList(),
                -1,
                false, "", id
            )
        }
    }

    @Throws(KeyManagementException::class, NoSuchAlgorithmException::class, JSONException::class)
    fun uploadBitmap(
        url: String,
        bitmap: Bitmap,
        id: String
    ): MediaResponseMessage {
        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        val byteArrayOutputStream = ByteArrayOutputStream()
        // The whole JPEG is held in memory as a byte array before the request is built, so large
        // bitmaps cost their full encoded size in heap.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)
        builder.addFormDataPart(
            "request", "${System.currentTimeMillis()}.jpg",
            RequestBody.create(
                MediaType.parse("application/octet-stream"),
                byteArrayOutputStream.toByteArray()
            )
        )
        val body: RequestBody = builder.build()
        val trustManagers = getTrustManager()
        val sslContext =  SSLContext.getInstance("SSL").apply {
            init(null, trustManagers, SecureRandom())
        }
        val client = OkHttpClient().newBuilder()
            .sslSocketFactory(sslContext.socketFactory, trustManagers[0])
            .build()
        val request = Request.Builder()
            .url(url)
            .post(body)
        return try {
            val call = client.newCall(request.build()).execute()
            call.isSuccessful
            val responseBody = call.body() ?: return MediaResponseMessage(
                emptyList(),
                -1,
                false, "", id
            )
            val result = responseBody.string()
            val json = JSONObject(result).apply {
                put("id", id)
            }
            printLog("Api response:$json")
            return Gson().fromJson(json.toString(), genericType<MediaResponseMessage>())
        } catch (e: IOException) {
            e.message?.apply { printLog(this) }
            return MediaResponseMessage(
                emptyList(),
                -1,
                false, "", id
            )
        }
    }


    // Platform default trust managers
    private fun getTrustManager(): Array<X509TrustManager> {
        // Initialising with a null KeyStore makes the factory load the system's default CA
        // certificates.
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        factory.init(null as KeyStore?)
        // Only X509 managers are kept, because OkHttp's sslSocketFactory overload takes an
        // X509TrustManager.
        return factory.trustManagers.filterIsInstance<X509TrustManager>().toTypedArray()
    }

    /**
     * A new client is built on every call, so no connection pool is reused across requests.
     * Connect, read and write timeouts are all 15 seconds.
     */
    private fun getOkHttpClient(): OkHttpClient {
        val trustManagers = getTrustManager()
        val sslContext =  SSLContext.getInstance("SSL").apply {
            init(null, trustManagers, SecureRandom())
        }
        return OkHttpClient().newBuilder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .sslSocketFactory(sslContext.socketFactory, trustManagers[0])
            .build()
    }

    private fun printLog(log: String) {
        // Request URLs with their signs and full response bodies are written to the log only when
        // BuildConfig.DEBUG is true.
        if (BuildConfig.DEBUG) {
            Log.i(TAG, log)
        }
    }

    /**
     * The numeric code becomes a string inside the error object, paired with a fixed 0 and a fixed
     * message. For example, -2 gives Error("-2", 0, message).
     */
    private fun newErroResponseMessager(code: Int) =
        com.talberio.repository.model.Error("$code", 0, "错误信息")
}
