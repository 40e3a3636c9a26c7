/*
 * Parses a JSON response carrying state, message and a success flag, and for state 200 maps the
 * nested data object onto SubPanelData with fastjson. Separately, it picks the
 * authorization_spider value out of the response headers.
 */
package com.fenralia.app.model.news;

import com.fenralia.app.assembly.interfaces.IJsonParsable;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SubUserReceiver implements IJsonParsable {
    public int state;
    public String message;
    public boolean success;

    public SubPanelData data;

    public String authorization_spider;

    @Override
    public void readFromJson(JSONObject obj) throws JSONException {
        state = obj.optInt("state");
        message = obj.optString("message");
        success = obj.optBoolean("success");

        // Any state other than 200 leaves data as it was, which is null on a fresh instance.
        if (state == 200) {
            data = com.alibaba.fastjson.JSONObject.parseObject(obj.optJSONObject("data").toString(), SubPanelData.class);
        }
    }

    @Override
    public void responseHeader(Header[] headers) {
        for (int i = 0; i < headers.length; i++) {
            Header header = headers[i];
            // The name match is exact and case-sensitive. The first match wins, and when there is
            // none, authorization_spider keeps its previous value.
            if (header.getName().equals("authorization_spider")) {
                authorization_spider = header.getValue();
                break;
            }
        }
    }
}
