package com.fenralia.app.model.news;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of api/member/youzan: the Youzan shop login of the current user,
 * {"state":true,"data":{"access_token":"...","cookie_key":"...","cookie_value":"..."}}, which the
 * shop web page syncs into the Youzan SDK.
 */
public class YouZanMsgReciver extends BaseMessageReciver {
    public String access_token;
    public String cookie_key;
    public String cookie_value;

    @Override
    public void readFromJson(JSONObject result) throws JSONException {
        super.readFromJson(result);
        JSONObject data = result.optJSONObject("data");
        if (data != null) {
            access_token = data.optString("access_token");
            cookie_key = data.optString("cookie_key");
            cookie_value = data.optString("cookie_value");
        }
    }
}
