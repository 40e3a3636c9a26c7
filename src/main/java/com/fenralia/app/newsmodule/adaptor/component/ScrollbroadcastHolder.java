/*
 * Parses a component's "element" JSON array into ArticleItem rows and passes them, with the
 * component and its title type, to HorseNightView.refreshData. Unlike the styled variant, the
 * items carry no raw JSON. Binding the same ComponentItem instance again is skipped.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.view.View;

import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.view.HorseNightView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScrollbroadcastHolder extends BaseViewHolder{
    int title_type;
    private ComponentItem componentItem;
    HorseNightView horseNightView;
    public ScrollbroadcastHolder(View itemview) {
        super(itemview);
        horseNightView = itemview.findViewById(R.id.horsenight);
    }

    public void setViewHolderData(final ComponentItem componentItem) {
        //过虑重复加载
        if (componentItem == this.componentItem) {
            // Skips only when the exact same instance is bound again. An equal but separate object
            // refreshes the view.
            return;
        }
        this.componentItem = componentItem;
        // Each bind builds a new list, so the earlier component's rows are not carried over.
        List<ArticleItem> bannerData = new ArrayList<>();
        try {
            JSONArray jsonArray = componentItem.orginDataObject.optJSONArray("element");
            // A null array gives an empty list. Entries that are not objects are skipped, and an
            // exception keeps the items already added.
            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                if (object != null) {
                    ArticleItem articleItem = ArticleItem.parse(object);
                    bannerData.add(articleItem);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        title_type = componentItem.getTitle_type();
        // The view always receives the list, even when it is empty.
        horseNightView.refreshData(bannerData,componentItem,title_type);
    }
}
