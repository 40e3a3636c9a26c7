/*
 * Extends TaggedJsonRequest so that each POST also carries headers computed from the app
 * credentials. getHeaders returns customHeaders when that field is set. Otherwise it asks
 * ApiHeaders.buildHeaders for a set matching the method field, with POST used for any method it
 * does not list.
 */
package com.elnonia.analysisSDK.network;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.elnonia.analysisSDK.util.ApiHeaders;

import java.util.Map;

public final class ApiHeadersRequest extends TaggedJsonRequest {

    final Map customHeaders;
    final int method;
    final String appId;
    final String appSecret;

    /**
     * The constructor fixes method to POST and customHeaders to null. As a result, getHeaders
     * builds the POST header set from appId and appSecret.
     */
    public ApiHeadersRequest(String tag, String share_url, String jsonString, Response.Listener listener, Response.ErrorListener errorListener,String appId,String appSecret) {
        super(tag, share_url, jsonString, listener, errorListener);
        customHeaders = null;
        method = Method.POST;
        this.appId = appId;
        this.appSecret = appSecret;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // The headers are built fresh on each call and are not cached in customHeaders.
        Map headers = customHeaders;
        if (headers == null) {
            if (method == Method.POST) {
                headers = ApiHeaders.buildHeaders(appId,appSecret, "POST");
            } else if (method == Method.PUT) {
                headers = ApiHeaders.buildHeaders(appId,appSecret, "PUT");
            } else if (method == Method.DELETE) {
                headers = ApiHeaders.buildHeaders(appId,appSecret, "DELETE");
            } else if (method == Method.GET) {
                headers = ApiHeaders.buildHeaders(appId,appSecret, "GET");
            } else {
                headers = ApiHeaders.buildHeaders(appId,appSecret, "POST");
            }
        }

        return headers;
    }
}
