/*
 * Reads the like state from a support reply. isSupport keeps its prior value (0 when new) if
 * "data" is missing, and becomes 0 when "data" has no isSupport.
 */
package com.fenralia.app.model;

import com.fenralia.app.model.news.BaseMessageReciver;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of api/content/support: {"state":true,"data":{"isSupport":1}}; isSupport 1 means the user
 * liked the article.
 */
public class SupportReciver extends BaseMessageReciver {
    public int isSupport;

    @Override
    public void readFromJson(JSONObject result) throws JSONException {
        super.readFromJson(result);
        JSONObject data = result.optJSONObject("data");
        if (data != null) {
            isSupport = data.optInt("isSupport", 0);
        }
    }
}
