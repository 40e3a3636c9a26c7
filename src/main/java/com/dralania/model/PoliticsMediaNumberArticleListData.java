package com.dralania.model;

import android.graphics.Color;
import android.text.TextUtils;

import com.fenralia.app.model.news.ArticleListData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Content list of the "choose politics object" page; besides the components it carries the style
 * of the author rows (data.politics_spider_list_style).
 */
public class PoliticsMediaNumberArticleListData extends ArticleListData {
    public PoliticsSpiderListStyle politics_spider_list_style;

    @Override
    public void readFromJson(JSONObject result) throws JSONException {
        super.readFromJson(result);
        JSONObject data = result.optJSONObject("data");
        JSONObject style = data == null ? null : data.optJSONObject("politics_spider_list_style");
        politics_spider_list_style = style == null ? null : PoliticsSpiderListStyle.from(style);
    }

    /**
     * Row background image, the widths (in the image's units) of its left and right parts and the
     * title colour.
     */
    public static class PoliticsSpiderListStyle {
        public String back_img;
        public String left_width;
        public String right_width;
        public int text_color = Color.BLACK;

        static PoliticsSpiderListStyle from(JSONObject json) {
            PoliticsSpiderListStyle style = new PoliticsSpiderListStyle();
            style.back_img = json.optString("back_img");
            style.left_width = json.optString("left_width", "0");
            style.right_width = json.optString("right_width", "0");
            String color = json.optString("text_color");
            if (!TextUtils.isEmpty(color)) {
                try {
                    style.text_color = Color.parseColor(color);
                } catch (IllegalArgumentException ignored) {
                }
            }
            return style;
        }
    }
}
