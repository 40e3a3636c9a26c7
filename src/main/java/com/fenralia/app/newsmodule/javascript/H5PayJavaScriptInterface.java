package com.fenralia.app.newsmodule.javascript;

import android.app.Activity;

/**
 * The object the article and web pages register as "H5APP" for their pay pages. It keeps the
 * hosting activity; the app's code calls no page method on it.
 */
public class H5PayJavaScriptInterface {
    protected final Activity activity;

    public H5PayJavaScriptInterface(Activity activity) {
        this.activity = activity;
    }
}
