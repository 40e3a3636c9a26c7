// Stand-in for WebViewContentActivity of the jzdata UAR web-share module (vendor module, not served by any
// registry): the detail page the Stonesun news SDK opens for an article.
package com.jzdata.uartestdemo;

import android.app.Activity;

public class WebViewContentActivity extends Activity {
}
