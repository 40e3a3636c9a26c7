/*
 * Turns the navigate children reply into CatalogItems. readFromJson fills a Navigate from each
 * object in the data array. Nav2ParserKt.parse then reads more from the same JSON. Chosen Navigate
 * fields are copied onto a new CatalogItem that also keeps the Navigate itself. Non-object entries
 * and a missing data array are skipped, and the array is read whatever state holds.
 */
package com.fenralia.app.newsmodule.model;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.reslib.enums.Nav2ParserKt;
import com.fenralia.app.reslib.enums.Navigate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reply of api/navigate/children: {"state":true,"data":[navigate, ...]}. Each child navigation
 * becomes a CatalogItem (catid = navigate id, catname = name, catalog_type = category, style)
 * holding its Navigate.
 */
public class NavigateListReciver extends BaseMessageReciver {

    public ArrayList<CatalogItem> catalogs = new ArrayList<>();
    public ArrayList<ArticleItem> articleList = new ArrayList<>();

    @Override
    public void readFromJson(JSONObject result) throws JSONException {
        super.readFromJson(result);
        JSONArray data = result.optJSONArray("data");
        for (int i = 0; data != null && i < data.length(); i++) {
            JSONObject item = data.optJSONObject(i);
            if (item == null) {
                continue;
            }
            Navigate navigate = new Navigate();
            navigate.id = item.optString("id");
            // catid falls back to id when the JSON has none, so {"id":"12"} gives catid "12".
            navigate.catid = item.optString("catid", navigate.id);
            navigate.name = item.optString("name");
            navigate.sname = item.optString("sname", "");
            navigate.category = item.optString("category");
            // style defaults to 0 and sname to an empty string when they are absent.
            navigate.style = item.optInt("style", 0);
            JSONArray icons = item.optJSONArray("icon");
            // Icon strings are appended in array order; a missing icon array leaves navigate.icon
            // as the Navigate created it.
            for (int j = 0; icons != null && j < icons.length(); j++) {
                navigate.icon.add(icons.optString(j));
            }
            // Runs before the CatalogItem is built, so whatever it reads into navigate is in place
            // for the copies below.
            Nav2ParserKt.parse(navigate, item);

            CatalogItem catalogItem = new CatalogItem();
            catalogItem.setNavigate(navigate);
            // The CatalogItem's catid is the navigate id, not navigate.catid, so the two can
            // differ when the JSON sends both.
            catalogItem.setCatid(navigate.id);
            catalogItem.setCatname(navigate.name);
            catalogItem.setCatalog_type(navigate.category);
            catalogItem.setCatalogStyle(navigate.style);
            catalogItem.setIcon(navigate.icon);
            catalogItem.setIs_second_navigate(navigate.getIs_second_navigate());
            catalogItem.setSecond_is_home(navigate.second_is_home);
            catalogItem.setPolitics_type(navigate.politics_type);
            catalogItem.setPolitics_identification(navigate.politics_identification);
            catalogs.add(catalogItem);
        }
    }
}
