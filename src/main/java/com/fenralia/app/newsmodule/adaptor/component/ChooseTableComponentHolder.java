/*
 * Turns a component's JSON element list into a row of tab views and keeps the chosen index across
 * rebinds. setViewHolderData parses the catalogs, rebuilds the tabs and colours them. Each tab's
 * tag holds its index, which onClick reads back to update selectIndex, recolour the tabs and
 * broadcast. markSelected relies on the tab children being in the same order as catalogs.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.newsmodule.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Navigation tabs component: one tab per column of the element list. Choosing a tab marks it and
 * sends the column as a local broadcast (action = otherData, the page's choose-navigate action,
 * extras "data" and "isHandTrigger"), so the page below loads that column.
 */
public class ChooseTableComponentHolder extends BaseViewHolder implements View.OnClickListener {
    LinearLayout tabContainer;
    List<CatalogItem> catalogs = new ArrayList<>();
    int selectIndex = 0;

    public ChooseTableComponentHolder(View itemView) {
        super(itemView);
        tabContainer = itemView.findViewById(R.id.tabContainer);
    }

    public void setViewHolderData(ComponentItem componentItem) {
        List<CatalogItem> list = null;
        try {
            // A parse failure is only logged; list stays null and the tab row is cleared to empty.
            list = JSON.parseArray(componentItem.getElement(), CatalogItem.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        catalogs = list != null ? list : new ArrayList<CatalogItem>();
        // selectIndex survives rebinding, so it is reset when the new list is shorter; for
        // example, index 3 with two catalogs becomes 0.
        if (selectIndex >= catalogs.size()) {
            selectIndex = 0;
        }
        tabContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < catalogs.size(); i++) {
            TextView tab = (TextView) inflater.inflate(R.layout.newsrows_choose_tab, tabContainer, false);
            tab.setText(catalogs.get(i).getName());
            tab.setTag(i);
            tab.setOnClickListener(this);
            tabContainer.addView(tab);
        }
        markSelected();
    }

    private void markSelected() {
        int tint = DefaultBgUtil.getTintColor(getContext());
        int normal = getContext().getResources().getColor(R.color.newsrows_tab_text);
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            ((TextView) tabContainer.getChildAt(i)).setTextColor(i == selectIndex ? tint : normal);
        }
    }

    @Override
    public void onClick(View v) {
        // The tag set when binding is the tab's index in catalogs, so it indexes the same list
        // below.
        selectIndex = (Integer) v.getTag();
        markSelected();
        // Nothing is sent unless otherData holds the action string, but the tab is still marked as
        // chosen.
        if (otherData instanceof String) {
            Intent intent = new Intent((String) otherData);
            intent.putExtra("data", catalogs.get(selectIndex));
            intent.putExtra("isHandTrigger", true);
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        }
    }
}
