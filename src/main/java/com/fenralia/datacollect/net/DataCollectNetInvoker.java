/*
 * Posts collected event data as JSON to a collector URL over OkHttp. The URL is kept in static
 * fields that resetBaseUrlHost can change at runtime. A shared OkHttpClient is created by init,
 * which must run before any postAppCollectData call. Each post serialises the EventParams with
 * Gson, sends it asynchronously and reports to an optional INetCallback.
 */
package com.fenralia.datacollect.net;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.fenralia.datacollect.datamodel.EventParams;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class DataCollectNetInvoker {

    private static String BASE_HOST = "https://datacollect.example";
    private static String BASE_URL = BASE_HOST + "/collector";

    private static String TAG = DataCollectNetInvoker.class.getSimpleName();

    public static void resetBaseUrlHost(String host) {
        // An empty host, or the host already in use, leaves both URL fields untouched. A host
        // ending in "/" gets "collector" appended directly and any other host gets "/collector",
        // so both forms yield exactly one slash before collector.
        if (TextUtils.isEmpty(host) || BASE_HOST.equals(host)) {
            return;
        }
        BASE_HOST = host;
        if (host.endsWith("/")) {
            BASE_URL = BASE_HOST + "collector";
        } else {
            BASE_URL = BASE_HOST + "/collector";
        }

        Log.d(TAG, "resetBaseUrlHost new url is " + BASE_URL);
    }

    private static OkHttpClient okHttpClient;
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static void init() {
        okHttpClient = new OkHttpClient.Builder()
                .build();
    }

    public static void postAppCollectData(EventParams eventParams, INetCallback<EventParams> callback) {
        if (callback != null) {
            callback.setData(eventParams);
        }
        String params = new Gson().toJson(eventParams);
        RequestBody body = RequestBody.create(JSON, params);
        Request request = new Request.Builder()
                .url(BASE_URL)
                .post(body)
                .build();
        // enqueue returns at once; both handlers below run on an OkHttp worker thread, not on the
        // caller's thread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onFailure(call, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (callback != null) {
                    // Only status 200 counts as success, and the still-open response is handed
                    // over for the callback to close. Any other status closes the response here
                    // and reports onFailure with a null exception.
                    if (response.code() == 200) {
                        callback.onResponse(call, response);
                    } else {
                        response.close();
                        callback.onFailure(call, null);
                    }
                } else {
                    response.close();
                }
            }
        });
    }
}
