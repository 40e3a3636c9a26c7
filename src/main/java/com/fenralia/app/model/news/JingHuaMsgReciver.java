/*
 * Reads an essence-column reply into one JingHuaItem per sub-column, each holding a CatalogItem
 * built from the entry and its articles parsed by ArticleItem.parse. The base class reads the
 * common fields first, and the list is cleared before any check, so a failed reply leaves it
 * empty.
 */
package com.fenralia.app.model.news;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reply of an "essence" column list: "data"."meta" holds one entry per sub-column
 * ({"id","name","logo","catalog_type","meta":[articles]}), each read into a JingHuaItem; paging
 * sets more as in ArticleListData.
 */
public class JingHuaMsgReciver extends BaseMessageReciver {
    public ArrayList<JingHuaItem> jingHuaLists = new ArrayList<>();

    @Override
    public void readFromJson(JSONObject result) throws JSONException {
        super.readFromJson(result);
        jingHuaLists.clear();
        if (!state) {
            return;
        }
        JSONObject datas = result.optJSONObject("data");
        if (datas == null) {
            return;
        }
        JSONObject paging = datas.optJSONObject("paging");
        if (paging != null) {
            // Any difference between the two pages counts as more. For example, currentPage 2 and
            // lastPage 3 give true, and both keys missing gives 1 == 1, which is false. Without
            // paging, more keeps whatever value it already had.
            more = paging.optInt("lastPage", 1) != paging.optInt("currentPage", 1);
        }
        JSONArray meta = datas.optJSONArray("meta");
        for (int i = 0; meta != null && i < meta.length(); i++) {
            JSONObject catalog = meta.optJSONObject(i);
            // Entries that are not JSON objects are skipped and do not add an empty block.
            if (catalog == null) {
                continue;
            }
            JingHuaItem jingHuaItem = new JingHuaItem();
            CatalogItem catalogItem = new CatalogItem();
            catalogItem.setCatid(catalog.optString("id"));
            catalogItem.setCatname(catalog.optString("name"));
            catalogItem.setLogo(catalog.optString("logo"));
            // Falls back to "type" when "catalog_type" is absent, and to "" when both are absent.
            catalogItem.setCatalog_type(catalog.optString("catalog_type", catalog.optString("type")));
            jingHuaItem.catalogItem = catalogItem;
            JSONArray articles = catalog.optJSONArray("meta");
            for (int j = 0; articles != null && j < articles.length(); j++) {
                JSONObject article = articles.optJSONObject(j);
                if (article != null) {
                    jingHuaItem.articleItems.add(ArticleItem.parse(article));
                }
            }
            // A sub-column with no "meta" articles is still added, with an empty article list.
            jingHuaLists.add(jingHuaItem);
        }
    }
}
