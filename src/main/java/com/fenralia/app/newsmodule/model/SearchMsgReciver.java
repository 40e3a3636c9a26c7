/*
 * Parses the search reply into SearchNewsItem wrappers and sets more from the paging block.
 * HotSearchMsgReciver calls this first, then reads its own lists from the same data object.
 */
package com.fenralia.app.newsmodule.model;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.BaseMessageReciver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of api/content/search: {"state":true,"data":{"meta":[article, ...],
 * "paging":{"currentPage":1,"lastPage":2}}}; more is set while pages follow.
 */
public class SearchMsgReciver extends BaseMessageReciver {
    public List<SearchNewsItem> searchNewsItems = new ArrayList<>();

    @Override
    public void readFromJson(JSONObject result) throws JSONException {
        super.readFromJson(result);
        JSONObject data = result.optJSONObject("data");
        // A false state, or a data that is not an object, leaves searchNewsItems and more
        // untouched.
        if (!state || data == null) {
            return;
        }
        JSONObject paging = data.optJSONObject("paging");
        if (paging != null) {
            // Missing page numbers count as 1, so {"currentPage":2,"lastPage":3} sets more to true
            // and an empty paging object sets it to false.
            more = paging.optInt("currentPage", 1) < paging.optInt("lastPage", 1);
        }
        JSONArray meta = data.optJSONArray("meta");
        for (int i = 0; meta != null && i < meta.length(); i++) {
            JSONObject object = meta.optJSONObject(i);
            if (object != null) {
                searchNewsItems.add(new SearchNewsItem(ArticleItem.parse(object)));
            }
        }
    }
}
