/*
 * Builds a full-screen WebView and wraps the passed HTML fragment in a page that fits the screen
 * width and shrinks wide images and videos. It then loads the page as a string.
 */
package com.talberio.tools

import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity

/** Shows the article being written (extra "html") as a web page. */
class PreviewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        setContentView(webView)
        title = "预览"
        // A missing extra gives an empty body, so a blank page still loads.
        val html = intent.getStringExtra("html") ?: ""
        val page = "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">" +
                "<style>img,video{max-width:100%;height:auto}body{padding:12px;font-size:16px}</style></head><body>" +
                html + "</body></html>"
        webView.loadDataWithBaseURL(null, page, "text/html", "utf-8", null)
    }
}
