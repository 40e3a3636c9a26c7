// Stand-in for the Youzan shop SDK's ChromeClientWrapper (not served by any registry): a WebChromeClient
// that passes the calls the app uses on to a delegate.
package com.youzan.androidsdk.basic.web.plugin;

import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.net.Uri;

public class ChromeClientWrapper extends WebChromeClient {

    private WebChromeClient delegate;

    public ChromeClientWrapper(WebView webView) {
    }

    public void setDelegate(WebChromeClient delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (delegate != null) delegate.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (delegate != null) delegate.onReceivedTitle(view, title);
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
        return delegate != null && delegate.onShowFileChooser(view, callback, params);
    }
}
