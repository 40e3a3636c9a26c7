package com.fenralia.app.newsmodule.utils;

import android.net.Uri;
import android.text.TextUtils;

/**
 * The host of a content url (the "domain" the analytics SDKs want), "" when there is none.
 */
public class DomainUtil {

    public static String getDomain(String url) {
        if (TextUtils.isEmpty(url)) return "";
        String host = Uri.parse(url).getHost();
        return host == null ? "" : host;
    }
}
