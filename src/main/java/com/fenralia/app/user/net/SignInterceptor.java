package com.fenralia.app.user.net;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Signs every request the way the app's HTTP clients do: the base fields (api_version, tenantid,
 * client=android, language when the app is multilingual, plus AppfacUserSDK.OtherMfsignArgs:
 * cms_app_id, app_id, app_version) are added to the query, and
 * sign = md5("k1=v1&k2=v2..." over those fields sorted by key, followed by the encrypt key).
 */
public class SignInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Map<String, String> signPairs = baseFields();
        HttpUrl.Builder url = request.url().newBuilder();
        for (Map.Entry<String, String> pair : signPairs.entrySet()) {
            url.setQueryParameter(pair.getKey(), pair.getValue());
        }
        url.setQueryParameter("sign", sign(signPairs, AppfacUserSDK.signKey));
        return chain.proceed(request.newBuilder().url(url.build()).build());
    }

    static Map<String, String> baseFields() {
        Map<String, String> pairs = new TreeMap<>();
        put(pairs, "api_version", AppfacUserSDK.apiVersion);
        put(pairs, "tenantid", AppfacUserSDK.tenantId);
        put(pairs, "client", "android");
        put(pairs, "language", AppfacUserSDK.language);
        synchronized (AppfacUserSDK.OtherMfsignArgs) {
            for (Map.Entry<String, String> arg : AppfacUserSDK.OtherMfsignArgs.entrySet()) {
                put(pairs, arg.getKey(), arg.getValue());
            }
        }
        return pairs;
    }

    static void put(Map<String, String> pairs, String key, String value) {
        if (value != null) {
            pairs.put(key, value);
        }
    }

    /**
     * md5 of the pairs sorted by key as "k=v" joined with "&", then the key appended.
     */
    static String sign(Map<String, String> pairs, String key) {
        StringBuilder joined = new StringBuilder();
        for (Map.Entry<String, String> pair : new TreeMap<>(pairs).entrySet()) {
            if (joined.length() > 0) joined.append('&');
            joined.append(pair.getKey()).append('=').append(pair.getValue());
        }
        return md5(joined + (key == null ? "" : key));
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
