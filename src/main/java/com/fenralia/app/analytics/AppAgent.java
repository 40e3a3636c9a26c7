/*
 * Builds analytics requests on the calling thread and sends them on one background thread through
 * a shared OkHttp client. baseUrl is the only mutable shared state and must be set through
 * reSetBaseUrl before any event goes out. customEvent parses header and body as JSON objects and
 * posts JSON, while onHaiHeEvent posts a form. Send failures are only logged.
 */
package com.fenralia.app.analytics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * User-behaviour analytics ("haihe" host of the other-config): events are posted in the
 * background to the host set by reSetBaseUrl; nothing is sent before a host is set.
 */
public class AppAgent {
    static final String TAG = "AppAgent";

    /**
     * How a part of the event is posted: as a JSON object or wrapped in a JSON array.
     */
    public enum PostUseParamType {
        Object, Array
    }

    /**
     * Read when each event is built, so an event built before a change keeps the old host.
     */
    static String baseUrl;
    static final OkHttpClient client = new OkHttpClient();
    static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void reSetBaseUrl(String url) {
        // Adds a trailing slash so the api paths append cleanly; null or empty is stored as given,
        // which stops all sending.
        if (!TextUtils.isEmpty(url) && !url.endsWith("/")) {
            url = url + "/";
        }
        baseUrl = url;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Posts {"header":..., "body":...[, "extra":...]} as JSON to {host}api/collect/event.
     */
    public static void customEvent(Context context, String header, String body, String extra,
                                   PostUseParamType headerType, PostUseParamType bodyType) {
        // Before a host is set, events are dropped without any log.
        if (TextUtils.isEmpty(baseUrl)) {
            return;
        }
        try {
            JSONObject event = new JSONObject();
            // wrap throws if header or body is not a JSON object string, and the catch below then
            // drops the whole event.
            event.put("header", wrap(header, headerType));
            event.put("body", wrap(body, bodyType));
            // extra goes in as a plain string value, not parsed as JSON.
            if (!TextUtils.isEmpty(extra)) {
                event.put("extra", extra);
            }
            post(baseUrl + "api/collect/event",
                    RequestBody.create(MediaType.parse("application/json; charset=utf-8"), event.toString()));
        } catch (Exception e) {
            Log.w(TAG, "customEvent: " + e);
        }
    }

    /**
     * Posts the given fields as a form to {host}api/collect/behavior.
     */
    public static void onHaiHeEvent(Context context, Map<String, ?> params) {
        if (TextUtils.isEmpty(baseUrl) || params == null) {
            return;
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            // Each value is sent through String.valueOf, so a null value becomes the text "null".
            form.add(entry.getKey(), String.valueOf(entry.getValue()));
        }
        post(baseUrl + "api/collect/behavior", form.build());
    }

    static java.lang.Object wrap(String json, PostUseParamType type) throws Exception {
        JSONObject obj = new JSONObject(json);
        // Array wraps the single parsed object: a header of {"a":1} is sent as [{"a":1}].
        if (type == PostUseParamType.Array) {
            return new JSONArray().put(obj);
        }
        return obj;
    }

    /**
     * All posts share the single-thread executor, so they go out one after another in call order;
     * try-with-resources closes each response.
     */
    static void post(final String url, final RequestBody body) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try (Response response = client.newCall(new Request.Builder().url(url).post(body).build()).execute()) {
                    Log.d(TAG, url + " -> " + response.code());
                } catch (Exception e) {
                    Log.w(TAG, url + ": " + e);
                }
            }
        });
    }
}
