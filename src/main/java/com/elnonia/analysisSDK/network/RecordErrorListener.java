/*
 * Volley error listener that turns any failed request into one onFailure call on the optional
 * callback. When the error carries a response body, it decodes it as UTF-8, parses it with Gson
 * into ErrorResponeBean and logs the headers, message and code before reporting failure.
 */
package com.elnonia.analysisSDK.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.elnonia.analysisSDK.util.Logger;

public final class RecordErrorListener implements Response.ErrorListener {
    final ResponseCallback callback;
    public RecordErrorListener(ResponseCallback callback){
        this.callback = callback;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {

        Logger.debug("volley","============response============");
        // With no network response or no body, for example a timeout, nothing is parsed and
        // failure is reported at once.
        if (volleyError.networkResponse == null
                || volleyError.networkResponse.data == null
        ) {

            try {
                if (callback != null) {
                    callback.onFailure();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        String errorDataString = null;
        try {
            errorDataString = new String(volleyError.networkResponse.data, "utf8");
            Gson gson = new Gson();
            ErrorResponeBean errorEntry = gson.fromJson(errorDataString,ErrorResponeBean.class);

            Logger.debug("volley","ErrorHeader="+volleyError.networkResponse.headers.toString());

            if (errorEntry != null) {
                Logger.debug("volley","errorMessage="+errorEntry.getErrorMessage()+" errorCode="+errorEntry.getErrorCode());
            }

            // Each onFailure call has its own try, so an exception thrown by the callback is not
            // caught again by the outer catch. The callback is therefore invoked at most once per
            // error.
            try {
                if (callback != null) {
                    callback.onFailure();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        catch (Exception e) {
            // A failure to decode, parse or log, such as null headers, still ends in one onFailure
            // call.
            e.printStackTrace();

            try {
                if (callback != null) {
                    callback.onFailure();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

    }

}
