package com.fenralia.app.model;

import com.fenralia.app.model.news.BaseMessageReciver;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of api/other-interface as the member home page reads it: the page's header image,
 * "data"."member_img".
 */
public class H5LinkReciver extends BaseMessageReciver {
    private String member_img;

    public String getMember_img() {
        return member_img;
    }

    @Override
    public void readFromJson(JSONObject result) throws JSONException {
        super.readFromJson(result);
        JSONObject data = result.optJSONObject("data");
        if (data != null) {
            member_img = data.optString("member_img");
        }
    }
}
