/*
 * Turns the interest-tag reply into a list of FollowItem and a haveMore flag. The base class reads
 * the common fields, including state, before anything here runs.
 */
package com.fenralia.app.model.news;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of api/member/tag (the interest tags a new user may follow):
 * {"state":true,"data":{"meta":[{"name":"...","image":"..."}],"paging":{"currentPage":1,"lastPage":2}}}.
 * haveMore is true while the current page is before the last.
 */
public class FollowDataReceiver extends BaseMessageReciver {
    public List<FollowItem> items = new ArrayList<>();
    public boolean haveMore;

    @Override
    public void readFromJson(JSONObject result) throws JSONException {
        super.readFromJson(result);
        // Both results are reset first, so a reused receiver never keeps tags or a more flag from
        // an earlier page, even when the reply fails.
        items.clear();
        haveMore = false;
        JSONObject data = result.optJSONObject("data");
        if (!state || data == null) {
            return;
        }
        JSONArray meta = data.optJSONArray("meta");
        // A missing meta array leaves the list empty, and any entry that is not an object is
        // skipped.
        for (int i = 0; meta != null && i < meta.length(); i++) {
            JSONObject tag = meta.optJSONObject(i);
            if (tag != null) {
                FollowItem item = new FollowItem();
                item.setTagName(tag.optString("name"));
                item.setTagImage(tag.optString("image"));
                items.add(item);
            }
        }
        JSONObject paging = data.optJSONObject("paging");
        if (paging != null) {
            // Example: currentPage 1 and lastPage 2 give true. With both keys missing, both
            // default to 1, which gives false, as does a reply with no paging.
            haveMore = paging.optInt("currentPage", 1) < paging.optInt("lastPage", 1);
        }
    }
}
