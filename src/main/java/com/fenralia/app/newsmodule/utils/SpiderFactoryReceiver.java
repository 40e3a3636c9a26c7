package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.model.news.BaseMessageReciver;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of the spider (self-media) calls: api/spider/auth gives {"state":true,"data":{"access_token":"..."}};
 * attention / un-attention give the state and, when known, whether the author is followed.
 */
public class SpiderFactoryReceiver extends BaseMessageReciver {
    public String access_token;
    public boolean isAttentend;

    @Override
    public void readFromJson(JSONObject result) throws JSONException {
        super.readFromJson(result);
        JSONObject data = result.optJSONObject("data");
        if (data != null) {
            // api/spider/auth answers data.meta.access_token (as SpiderResult reads it at login)
            JSONObject meta = data.optJSONObject("meta");
            access_token = (meta != null ? meta : data).optString("access_token", null);
            isAttentend = data.optBoolean("isAttentioned", data.optBoolean("is_attention", false));
        }
        if (access_token == null) {
            access_token = result.optString("access_token", null);
        }
    }
}
