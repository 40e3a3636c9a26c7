/*
 * Exposes getXinZhiToken to WebView JavaScript, returning the xinzhi_token from the server app
 * config.
 */
package com.fenralia.app.newsmodule.utils

import android.webkit.JavascriptInterface
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig

class XinZHiJavaScriptInterface {
    @JavascriptInterface
    fun getXinZhiToken(): String {
        return AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.xinzhi_token
    }
}
