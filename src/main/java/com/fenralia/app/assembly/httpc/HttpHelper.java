/*
 * Sends GET, POST and DELETE requests through one shared client and hands each response to a
 * LoadNetworkBack through a private handler. Each helper instance collects its own headers, and
 * every later request it sends carries them. The client and its timeout are created once, on first
 * use, and shared by all instances. The handler's path depends on whether a parser was given: raw
 * text, or the JSON body read into the parser. Response headers are converted to the Apache header
 * type the parser interface expects, and the parser gets them before the body.
 */
package com.fenralia.app.assembly.httpc;

import android.util.Log;

import com.fenralia.app.assembly.interfaces.IJsonParsable;
import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.message.BasicHeader;

/**
 * Asynchronous HTTP over loopj's AsyncHttpClient. A request with a parser hands the response
 * headers and the JSON body to it and passes it to back.Suceess; a body that is not JSON goes to
 * back.otherData; a failed request to back.Failure. A request without a parser passes the body
 * text to back.Suceess.
 */
public class HttpHelper {
    private static final String TAG = "HttpHelper";
    /**
     * The timeout is in milliseconds and is applied only when getClient first builds the shared
     * client.
     */
    private static final int TIME_OUT = 15 * 1000;
    private static AsyncHttpClient client;

    private final List<Header> headers = new ArrayList<>();

    /**
     * Synchronized so that two threads calling at once cannot each build a client; the first
     * instance is kept for the life of the process.
     */
    protected static synchronized AsyncHttpClient getClient() {
        if (client == null) {
            client = new AsyncHttpClient();
            client.setTimeout(TIME_OUT);
        }
        return client;
    }

    /**
     * Headers accumulate: adding the same key twice sends it twice, and nothing here removes them.
     * A null map is ignored.
     */
    public void addHeader(Map<String, String> header) {
        if (header == null) return;
        for (Map.Entry<String, String> entry : header.entrySet()) {
            headers.add(new BasicHeader(entry.getKey(), entry.getValue()));
        }
    }

    /**
     * Each call copies the list into a fresh array, so later addHeader calls do not change
     * requests already sent.
     */
    protected Header[] getHeaders() {
        return headers.toArray(new Header[0]);
    }

    /** GET; back receives the body text. */
    public void getNetData(LoadNetworkBack<? extends Object> back, String path) {
        // With a null parser the handler passes the raw body text to Suceess.
        getClient().get(null, path, getHeaders(), null, new ResponseHandler(back, null));
    }

    public void getNetData(LoadNetworkBack<? extends IJsonParsable> back, String path, IJsonParsable json) {
        getNetData(back, path, json, null);
    }

    public void getNetData(LoadNetworkBack<? extends IJsonParsable> back, String path, IJsonParsable json,
                           RequestParams params) {
        getClient().get(null, path, getHeaders(), params, new ResponseHandler(back, json));
    }

    /** POST of params, parsed like getNetData. */
    public void getNetDataPost(LoadNetworkBack<? extends IJsonParsable> back, String path, IJsonParsable json,
                               RequestParams params) {
        postData(path, params, back, json);
    }

    /** POST; back receives the body text. */
    public void postData(String url, RequestParams params, LoadNetworkBack<? extends Object> back) {
        getClient().post(null, url, getHeaders(), params, null, new ResponseHandler(back, null));
    }

    public void postData(String url, RequestParams params, LoadNetworkBack<? extends IJsonParsable> back,
                         IJsonParsable parser) {
        getClient().post(null, url, getHeaders(), params, null, new ResponseHandler(back, parser));
    }

    public void deleteData(String url, RequestParams params, LoadNetworkBack<? extends IJsonParsable> back,
                           IJsonParsable parser) {
        getClient().delete(null, url, getHeaders(), params, new ResponseHandler(back, parser));
    }

    private static class ResponseHandler extends TextHttpResponseHandler {
        private final LoadNetworkBack back;
        private final IJsonParsable parser;

        ResponseHandler(LoadNetworkBack back, IJsonParsable parser) {
            this.back = back;
            this.parser = parser;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            if (back == null) return;
            if (parser == null) {
                back.Suceess(responseString);
                return;
            }
            JSONObject json;
            try {
                // A body that is not a JSON object, such as a JSON array or an HTML page, goes to
                // otherData rather than Failure.
                json = new JSONObject(responseString);
            } catch (Exception e) {
                back.otherData(responseString);
                return;
            }
            try {
                // Headers are handed over before the body, so the parser can use them while it
                // reads the JSON.
                parser.responseHeader(toApacheHeaders(headers));
                parser.readFromJson(json);
            } catch (Exception e) {
                Log.w(TAG, "parse " + e);
                // A parse error passes the exception object itself to Failure, while an HTTP
                // failure passes a string.
                back.Failure(e);
                return;
            }
            back.Suceess(parser);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            Log.w(TAG, "failure " + statusCode + " " + throwable);
            if (back != null) {
                // Failure gets the response body when there is one, otherwise the throwable's
                // text, as for a timeout with no body.
                back.Failure(responseString != null ? responseString : String.valueOf(throwable));
            }
        }
    }

    private static org.apache.http.Header[] toApacheHeaders(Header[] headers) {
        // Null headers become an empty array, so the parser never receives null.
        if (headers == null) return new org.apache.http.Header[0];
        org.apache.http.Header[] result = new org.apache.http.Header[headers.length];
        for (int i = 0; i < headers.length; i++) {
            result[i] = new org.apache.http.message.BasicHeader(headers[i].getName(), headers[i].getValue());
        }
        return result;
    }
}
