package com.fenralia.app.model.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the parameters of an SDK item (appCustomParams "sdkInfo": sdkFlag, sdkPara) into the model
 * that SDKNewsItemJump.jump hands to that SDK.
 */
public class SDKModelParse {

    /** sdkPara as a JSONObject when it is JSON text, otherwise the text itself (e.g. a link). */
    public static Object parseSDKModel(String sdkFlag, String sdkPara) {
        try {
            return new JSONObject(sdkPara);
        } catch (JSONException e) {
            return sdkPara;
        }
    }
}
