/*
 * Reads the server config and, only when a share poster background image URL is present, loads it
 * through GlideUtils; otherwise it does nothing.
 */
package com.fenralia.app.appfactory.activity.home

import android.content.Context

import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig

/**
 * 加载分享海报
 */
fun Context.loadSharePoster() {
    val appServerConfigInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(this)
    appServerConfigInfo.share_poster?.back_img?.let {
        GlideUtils.loadUrl(it,this)
    }
}
