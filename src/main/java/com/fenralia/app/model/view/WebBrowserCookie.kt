/*
 * Keeps a web view's cookies for a page across sessions by mirroring them in the default shared
 * preferences. saveCookie reads the cookie string for a network url from CookieManager, or from a
 * copy stored earlier under that url or its host. It stores the string under both keys and writes
 * each piece back to the manager through saveCookieArray, using the host from getDomain.
 * clearCookie deletes those stored copies, then removes the manager's session cookies in the
 * background.
 */
package com.fenralia.app.model.view

import android.content.Context
import android.os.Build
import android.preference.PreferenceManager
import android.text.TextUtils
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.URLUtil
import androidx.core.content.edit
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.jetbrains.anko.doAsync

object WebBrowserCookie {

    @JvmStatic
    fun clearCookie(context: Context) {
        // The copies that saveCookie keeps under each page's url and its host go at once, or its
        // fallback would set the removed session again.
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        preferences.edit {
            preferences.all.keys.filter { URLUtil.isNetworkUrl(it) }.forEach { remove(it).remove(getDomain(it)) }
        }
        // The web view's cookies are removed off the calling thread; any error is printed and
        // dropped, so the caller is never told whether the removal worked.
        doAsync {
            //清除网页访问留下的会话Cookie
            try {
                // From Lollipop on, flush persists the removal; older releases need a
                // CookieSyncManager created for the context before the manager is used and synced.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val cookieManager = CookieManager.getInstance()
                    cookieManager.setAcceptCookie(true)
                    cookieManager.removeSessionCookie()
                    cookieManager.flush()
                } else {
                    CookieSyncManager.createInstance(context)
                    CookieSyncManager.getInstance().startSync()
                    CookieManager.getInstance().removeSessionCookie()
                    CookieSyncManager.getInstance().sync()
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    @JvmStatic
    fun saveCookie(context: Context, url: String? = null) {
        // Does nothing when url is null, as it is by default, or is not an http or https url.
        if (url != null && URLUtil.isNetworkUrl(url)) {
            //webview保存Cookie
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val cookieManager = CookieManager.getInstance()
                cookieManager.setAcceptCookie(true)
                var strCookies = cookieManager.getCookie(url)

                // The live cookie wins, then the copy stored under the exact url, then the one
                // under its host, so a page whose own key was never saved can reuse another page's
                // cookies from the same host.
                if (strCookies == null) {
                    strCookies =
                        PreferenceManager.getDefaultSharedPreferences(context).getString(url, null)
                }
                if (strCookies == null) {
                    strCookies = PreferenceManager.getDefaultSharedPreferences(context)
                        .getString(getDomain(url), null)
                }
                // Null or empty means nothing was found anywhere, so neither the stored copies nor
                // the manager are touched.
                if (!TextUtils.isEmpty(strCookies)) {
                    PreferenceManager.getDefaultSharedPreferences(context).edit { putString(url, strCookies) }
                    PreferenceManager.getDefaultSharedPreferences(context).edit { putString(getDomain(url), strCookies) }
                    val arrayCookies = strCookies!!.split(";")
                    // Splitting "a=1; b=2;" gives "a=1", " b=2" and "", so offset is 1 and take(2)
                    // drops the trailing empty piece while the leading space on " b=2" stays; a
                    // string of only semicolons leaves an empty list.
                    val offset = arrayCookies.indexOfLast { it.isNotEmpty() }
                    val last =
                        if (offset >= 0) {
                            arrayCookies.take(offset + 1)
                        } else {
                            emptyList<String>()
                        }
                    saveCookieArray(url, last.toTypedArray(), cookieManager)
                    // The flush runs in a GlobalScope coroutine, so saveCookie returns before the
                    // cookies are written out.
                    GlobalScope.launch {
                        // 在后台线程刷新Cookie存储
                        cookieManager.flush()
                    }
                }
            } else {
                CookieSyncManager.createInstance(context)
                val cookieManager = CookieManager.getInstance()
                cookieManager.setAcceptCookie(true)
                var strCookies = cookieManager.getCookie(url)
                if (strCookies == null) {
                    strCookies =
                        PreferenceManager.getDefaultSharedPreferences(context).getString(url, null)
                }
                if (strCookies == null) {
                    strCookies = PreferenceManager.getDefaultSharedPreferences(context)
                        .getString(getDomain(url), null)
                }
                if (!TextUtils.isEmpty(strCookies)) {
                    PreferenceManager.getDefaultSharedPreferences(context).edit { putString(url, strCookies) }
                    PreferenceManager.getDefaultSharedPreferences(context).edit { putString(getDomain(url), strCookies) }
                    val arrayCookies = strCookies!!.split(";")
                    val offset = arrayCookies.indexOfLast { it.isNotEmpty() }

                    val last =
                        if (offset >= 0) {
                            arrayCookies.take(offset + 1)
                        } else {
                            emptyList<String>()
                        }
                    saveCookieArray(url, last.toTypedArray(), cookieManager)
                    // Before Lollipop this sync, in place of flush, pushes the pieces just set to
                    // storage.
                    CookieSyncManager.getInstance().sync()
                }
            }
        }
    }

    fun saveCookieArray(url: String, arrayCookies: Array<String>, cookieManager: CookieManager) {
        val length = arrayCookies.size
        for (x in 0 until length) {
            val cookie = arrayCookies[x]
            cookieManager.setCookie(
                url,
                "$cookie;Domain=" + getDomain(url) + ";Path=/cas/"
            )
        }
    }

    fun getDomain(url: String): String {
        // 前缀处理
        var url = url.replace("http://", "").replace("https://", "")
        // 去掉路径及参数
        if (url.contains("/")) {
            val offset = url.indexOf('/')
            url = url.substring(0, offset)
        }
        return url
    }
}
