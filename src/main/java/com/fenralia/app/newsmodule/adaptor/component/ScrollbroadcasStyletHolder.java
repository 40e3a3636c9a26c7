/*
 * Turns a component's "element" JSON array into ArticleItem rows and hands them to a
 * HorseNightTwoView. The view also gets the component and its title type. Each parsed item keeps
 * its source JSON object in extendField. Binding the same ComponentItem instance again returns
 * early.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.view.View;

import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.view.HorseNightTwoView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScrollbroadcasStyletHolder extends BaseViewHolder{
    int title_type;
    private ComponentItem componentItem;
    HorseNightTwoView horseNightView;
    public ScrollbroadcasStyletHolder(View itemview) {
        super(itemview);
        horseNightView = itemview.findViewById(R.id.horsenight1);
    }

    public void setViewHolderData(final ComponentItem componentItem) {
        //过虑重复加载
        if (componentItem == this.componentItem) {
            // This is an identity check. Only a different ComponentItem instance refreshes the
            // view.
            return;
        }
        this.componentItem = componentItem;
        // A fresh list is built on each bind, so the view never receives rows left from an earlier
        // component.
        List<ArticleItem> bannerData = new ArrayList<>();
        try {
            JSONArray jsonArray = componentItem.orginDataObject.optJSONArray("element");
            // A missing array or entries that are not objects produce fewer rows. An exception
            // keeps the rows parsed before it.
            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                if (object != null) {
                    ArticleItem articleItem = ArticleItem.parse(object);
                    // The raw JSON object stays attached to the parsed item, so fields that
                    // parse() does not map can still be reached.
                    articleItem. extendField=object;
                    bannerData.add(articleItem);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        title_type = componentItem.getTitle_type();
        // The list may be empty, and it is still passed on together with the title type.
        horseNightView.refreshData(bannerData,componentItem,title_type);
    }
}
