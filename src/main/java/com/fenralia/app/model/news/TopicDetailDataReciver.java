package com.fenralia.app.model.news;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of a topic/album page (api/content/special/{id}) or of a topic article
 * (api/content/show/{id}): the list parsed as ArticleListData ("meta", "components", paging) plus
 * the topic's own name, logo and lead text (prop1) and the read increment of the data object.
 */
public class TopicDetailDataReciver extends ArticleListData {
    public String name;
    public String logo;
    public String prop1;
    public long virtualIncrement;

    @Override
    public void readFromJson(JSONObject result) throws JSONException {
        super.readFromJson(result);
        JSONObject data = result.optJSONObject("data");
        if (!state || data == null) {
            return;
        }
        name = data.optString("name", data.optString("title"));
        logo = data.optString("logo");
        prop1 = data.optString("prop1");
        virtualIncrement = data.optLong("virtualIncrement", 0);
    }
}
