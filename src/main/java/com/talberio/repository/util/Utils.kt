package com.talberio.repository.util

import android.content.Context
import android.net.ConnectivityManager
import java.io.File
import java.math.BigInteger
import java.net.URLEncoder
import java.security.MessageDigest
import java.util.SortedMap
import java.util.TreeMap

/** Request helpers of the writing API: common parameters, signing and small file/net checks. */
class Utils {
    companion object {

        /** tenantid, api_version and app_id from DataBridge, as a new sorted map on each read. */
        val commonParameters: SortedMap<String, String>
            get() = TreeMap<String, String>().apply {
                put("tenantid", DataBridge.getPARAM_TENANTID() ?: "")
                put("api_version", DataBridge.getPARAM_API_VERSION() ?: "")
                put("app_id", DataBridge.getAppfac_app_id() ?: "")
            }

        /** "k1=v1&k2=v2" in key order, values URL-encoded. */
        fun buildParamsText(params: SortedMap<String, String>): String =
            params.entries.joinToString("&") { "${it.key}=${URLEncoder.encode(it.value ?: "", "UTF-8")}" }

        /** MD5 of the sorted non-empty "k=v" pairs joined by '&', followed by the sign salt. */
        fun getSign(params: SortedMap<String, String>): String {
            val text = params.entries.filter { !it.value.isNullOrEmpty() }
                .joinToString("&") { "${it.key}=${it.value}" }
            return md5Hex(text + (DataBridge.getSIGN_SALT() ?: ""))
        }

        fun MD5(text: String): String = md5Hex(text)

        fun isNetConnected(context: Context): Boolean {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            val info = manager?.activeNetworkInfo
            return info != null && info.isConnected
        }

        /** The part after the last '.', or "" when the name has none. */
        fun getFileExtension(file: File): String {
            val name = file.name
            val dot = name.lastIndexOf('.')
            return if (dot < 0) "" else name.substring(dot + 1)
        }

        private fun md5Hex(text: String): String {
            val digest = MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
            return String.format("%032x", BigInteger(1, digest))
        }
    }
}
