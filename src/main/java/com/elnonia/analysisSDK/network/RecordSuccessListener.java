/*
 * Volley success listener that logs the JSON response and then calls onSuccess on the optional
 * callback.
 */
package com.elnonia.analysisSDK.network;

import com.android.volley.Response;
import com.elnonia.analysisSDK.util.Logger;

import org.json.JSONObject;

public final class RecordSuccessListener implements Response.Listener {
    final ResponseCallback callback;
    public RecordSuccessListener(ResponseCallback callback){
        this.callback = callback;
    }
    @Override
    public final void onResponse(Object response) {
        // The response can be null, since TaggedJsonRequest delivers null for an empty body.
        JSONObject rawResponse = (JSONObject)response;

        Logger.debug("volley","============response============");
        if (rawResponse != null) {
            Logger.debug("volley",rawResponse.toString());
        }

        try {
            if (callback != null) {
                callback.onSuccess();
            }
        } catch (Exception e) {
            // If onSuccess throws, onFailure is called next, so one callback can see both calls
            // for the same response.
            e.printStackTrace();

            ErrorResponeBean bean=new ErrorResponeBean();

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
