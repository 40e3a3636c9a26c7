package com.fenralia.app.model.news;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of api/content/read: {"state":true,"data":{"reads":120,"virtualIncrement":3}} - the read
 * count to show and how many reads one visit counts for.
 */
public class ReadDataReciver extends BaseMessageReciver {
    public long reads;
    public long virtualIncrement;

    @Override
    public void readFromJson(JSONObject result) throws JSONException {
        super.readFromJson(result);
        JSONObject data = result.optJSONObject("data");
        if (data != null) {
            reads = data.optLong("reads", 0);
            virtualIncrement = data.optLong("virtualIncrement", 0);
        }
    }
}
