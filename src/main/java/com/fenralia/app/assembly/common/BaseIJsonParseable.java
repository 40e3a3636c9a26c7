/*
 * Stores a JSON response for later reading: readFromJson keeps the whole object and copies its
 * state and message fields, and the header callback ignores the headers.
 */
package com.fenralia.app.assembly.common;

import com.fenralia.app.assembly.interfaces.IJsonParsable;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plain parser that keeps the response's state flag and the whole JSON object.
 */
public class BaseIJsonParseable implements IJsonParsable {

    public boolean state;
    public String message;
    public JSONObject orginData;

    @Override
    public void readFromJson(JSONObject jsonObject) throws JSONException {
        orginData = jsonObject;
        // A missing "state" reads as false, and a missing "message" reads as the empty string.
        state = jsonObject.optBoolean("state", false);
        message = jsonObject.optString("message", "");
    }

    @Override
    public void responseHeader(Header[] headers) {
    }
}
