/*
 * Extends the list parser by inserting ad placeholders into articleList after the superclass has
 * filled it. It also keeps a catid from the navigate section in static state shared by every
 * instance. setSearchActivityIsShow must be called before readFromJson for catid to be read, and
 * getCatidt returns the last value read by any instance.
 */
package com.fenralia.app.model.news;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleListDataWithAdv extends ArticleListData {

    private static boolean isShow ;
    private static String catid ;

    public ArrayList<ArticleItem> adlist = new ArrayList<>();


    @Override
    public void readFromJson(JSONObject result) throws JSONException {
        // Cleared before the superclass runs, so a failed read leaves no ads from a previous
        // response.
        adlist.clear();
        super.readFromJson(result);
        if (!state) {
            return;
        }
        if (isShow) {
            try {
                JSONObject data = result.getJSONObject("data");
                JSONObject navigate = data.getJSONObject("navigate");
                if (navigate!=null) {
                    catid = navigate.getString("catid");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        JSONObject datas;
        datas = result.optJSONObject("data");
        if (datas == null) {
            return;
        }


        JSONArray adList = null;
        JSONObject jsonObject;
        ArticleItem item;
        adList = datas.optJSONArray("ad");
        for (int i = 0; adList != null&&i < adList.length(); i++) {

            jsonObject = adList.optJSONObject(i);

            int index = jsonObject.optInt("index");
            long position_id = jsonObject.optLong("position_id");

            item = new ArticleItem();
            item.setType(1001011);
            item.setId(position_id);

            // Adding i shifts each target past the ads already inserted, and the result is capped
            // at the list size: with ten articles and ads at indexes 2 and 5, the ads land at 2
            // and 6, and an index of 50 appends at the end.
            int add=index+i;
            if (add>articleList.size()) {
                add=articleList.size();
            }

            articleList.add(add,item);

            adlist.add(item);

        }



    }

    public static void setSearchActivityIsShow(boolean b) {
        isShow = b;

    }

    public static String getCatidt() {

        return catid;

    }
}
