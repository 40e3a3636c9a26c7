package com.fenralia.app.user;

import org.json.JSONObject;

/**
 * The user SDK's reading of a server reply: the "state" flag, the top-level message (or the error
 * description when the reply carries an "error" object) and the whole reply as received.
 */
public class BaseMessageReciver {
    public boolean state;
    public String message;
    public String code;
    public JSONObject orginData;

    public void readFromJson(JSONObject result) {
        orginData = result;
        state = result.optBoolean("state", false);
        message = result.optString("message", "");
        JSONObject error = result.optJSONObject("error");
        if (error != null) {
            message = error.optString("description", message);
            code = error.optString("code");
        }
    }
}
