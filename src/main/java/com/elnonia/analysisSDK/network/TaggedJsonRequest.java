/*
 * Volley JSON request that always uses POST with a JSON string body and an optional tag. The
 * response body is parsed into a JSONObject, and the response headers are added under the key
 * "responseHeaders". Parse failures are returned as a ParseError.
 */
package com.elnonia.analysisSDK.network;

import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import org.json.JSONObject;

public class TaggedJsonRequest extends JsonRequest<JSONObject> {
    public TaggedJsonRequest(String tag, String share_url, String jsonString, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(Method.POST, share_url, jsonString, listener, errorListener);
        // The tag is set only for a non-empty string, so a null or empty tag leaves the request
        // untagged.
        if (!TextUtils.isEmpty(tag)) {
            this.setTag(tag);
        }
    }

    @Override
    public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // An empty body counts as success with a null result rather than as a parse error.
            if (response.data.length != 0) {
                String jsonString = new String(response.data, "UTF-8");
                JSONObject result = new JSONObject(jsonString);

                try {
                    JSONObject responseHeaders = new JSONObject(response.headers);
                    // put overwrites any body key named "responseHeaders". For example, a body
                    // {"a":1} with a Date header becomes {"a":1,"responseHeaders":{"Date":...}}.
                    // If adding the headers fails, the body is still returned without them.
                    result.put("responseHeaders", responseHeaders);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
            }
            return Response.success(null, HttpHeaderParser.parseCacheHeaders(response));
        } catch (OutOfMemoryError e) {
            return Response.error(new ParseError(e));
        } catch (Exception je) {
            return Response.error(new ParseError(je));
        } catch (Throwable e) {
            return Response.error(new ParseError(e));
        }
    }
}
