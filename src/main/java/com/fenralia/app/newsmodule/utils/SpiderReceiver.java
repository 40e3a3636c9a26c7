/*
 * Parses a spider-host reply into public fields for the caller: a numeric state, a message,
 * whether the author is followed and an optional token, with the raw JSON kept in orginData.
 */
package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.assembly.interfaces.IJsonParsable;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of the spider host's checkIsAttentioned: {"state":200,"data":true} (state 800 = token
 * expired).
 */
public class SpiderReceiver implements IJsonParsable {
    public int state;
    public String message;
    public String access_token;
    public boolean isAttentend;
    public JSONObject orginData;

    @Override
    public void readFromJson(JSONObject result) throws JSONException {
        orginData = result;
        // Falls back to "code" when "state" is absent, and to 0 when both are missing.
        state = result.optInt("state", result.optInt("code", 0));
        message = result.optString("message", "");
        Object data = result.opt("data");
        // An object in data carries the flags itself; any other data is read as the boolean, so
        // {"state":200,"data":true} gives state 200 and isAttentend true.
        if (data instanceof JSONObject) {
            JSONObject object = (JSONObject) data;
            isAttentend = object.optBoolean("isAttentioned", object.optBoolean("isAttentend", false));
            access_token = object.optString("access_token", null);
        } else {
            isAttentend = result.optBoolean("data", false);
        }
    }

    @Override
    public void responseHeader(Header[] headers) {
    }
}
