/*
 * Parses the hot-search reply into two lists, hot words and hot articles. readFromJson runs the
 * SearchMsgReciver parse first. Only when state is true and data is an object does it walk
 * hot_words and hot_articles. It appends to both lists without clearing them, so a second call on
 * the same instance adds to what is already there.
 */
package com.fenralia.app.newsmodule.model;

import com.fenralia.app.model.news.ArticleItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of api/content/search-hot: {"state":true,"data":{"hot_words":["word", ...],
 * "hot_articles":[article, ...]}} (either list may be absent, as asked by the type).
 */
public class HotSearchMsgReciver extends SearchMsgReciver {
    public List<SearchHotArticleItem> hotArticles = new ArrayList<>();
    public List<SearchHotWordItem> hotwordes = new ArrayList<>();

    @Override
    public void readFromJson(JSONObject result) throws JSONException {
        super.readFromJson(result);
        JSONObject data = result.optJSONObject("data");
        if (!state || data == null) {
            return;
        }
        JSONArray words = data.optJSONArray("hot_words");
        for (int i = 0; words != null && i < words.length(); i++) {
            JSONObject object = words.optJSONObject(i);
            // A hot word may be a plain string or an object with a name: for ["a",{"name":"b"}]
            // the words are a and b.
            String word = object != null ? object.optString("name") : words.optString(i);
            hotwordes.add(new SearchHotWordItem(word));
        }
        JSONArray articles = data.optJSONArray("hot_articles");
        for (int i = 0; articles != null && i < articles.length(); i++) {
            JSONObject object = articles.optJSONObject(i);
            // Entries that are not objects are skipped, so hotArticles can be shorter than
            // hot_articles.
            if (object != null) {
                hotArticles.add(new SearchHotArticleItem(ArticleItem.parse(object)));
            }
        }
    }
}
