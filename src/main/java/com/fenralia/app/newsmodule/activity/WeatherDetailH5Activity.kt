/*
 * Loads the URL from the "WEATHER_URL" extra into a WebBrowser view and exposes a JavaScript
 * bridge to the page.
 */
package com.fenralia.app.newsmodule.activity

import android.os.Bundle

import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.view.WebBrowser
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.XinZHiJavaScriptInterface

class WeatherDetailH5Activity : BaseBackActivity() {

    override fun getLayoutResID(): Int {
        return R.layout.activity_weather_h5
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The interface is registered as "xin_zhi" before the page loads, so the page's scripts
        // can find the bridge from the start.
        findViewById<WebBrowser>(R.id.mWebBrowser).addJavascriptInterface(XinZHiJavaScriptInterface(), "xin_zhi")
        findViewById<WebBrowser>(R.id.mWebBrowser).loadUrl(intent.getStringExtra("WEATHER_URL"))
    }
}
