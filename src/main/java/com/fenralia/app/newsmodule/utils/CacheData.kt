/*
 * Caches raw JSON strings per navigation id in the "newslistcache" preferences file and can
 * rebuild a BaseMessageReciver subclass from them. The fragment extensions forward to CacheData
 * using the fragment's context.
 */
package com.fenralia.app.newsmodule.utils

import android.content.Context
import android.content.SharedPreferences

import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.nav2.fragment.HqyNavFragment

import org.json.JSONObject

const val Cache = "newslistcache"

object CacheData {

    @JvmStatic
    fun saveData(context: Context?, navId: String, json: String) {
        var edit: SharedPreferences.Editor? = null
        val p = context?.getSharedPreferences("newslistcache", Context.MODE_PRIVATE)
        if (p != null) {
            edit = p.edit()
        }
        edit?.putString(navId, json)
        edit?.commit()
    }

    @JvmStatic
    fun readData(context: Context?, navId: String): String? {
        val p = context?.getSharedPreferences("newslistcache", Context.MODE_PRIVATE)
        // A missing key returns "{}", and a null context returns null.
        return p?.getString(navId, "{}");
    }

    @JvmStatic
    fun <T : BaseMessageReciver?> readData(
        context: Context?,
        navId: String,
        javaClass: Class<T>
    ): T {
        val s = readData(context, navId)
        // newInstance needs a no-argument constructor. A JSON parse failure is only printed, so
        // the instance is returned unfilled.
        val t = javaClass.newInstance()
        try {
            t?.readFromJson(JSONObject(s))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return t;
    }
}

fun HqyNavFragment.saveData(navId: String, json: String) {
    CacheData.saveData(context, navId, json)
}

fun HqyNavFragment.readData(navId: String): String? {
    return CacheData.readData(context, navId)
}

fun <T : BaseMessageReciver?> HqyNavFragment.readData(navId: String, javaClass: Class<T>): T {
    return CacheData.readData(context, navId, javaClass)
}
