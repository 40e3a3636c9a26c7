/*
 * Binds one JingHuaItem into a header and a GridView whose adapter is created on the first bind
 * and then reused. Each bind replaces the grid's data and notifies it. A click looks the article
 * up in that adapter by position and opens it under the inherited catalogItem, or under an empty
 * CatalogItem when that is null.
 */
package com.fenralia.app.newsmodule.adaptor.jinghua;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.news.JingHuaItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.component.BaseViewHolder;
import com.fenralia.app.newsmodule.adaptor.component.JinghuaItemGridViewAdapter;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import java.util.ArrayList;

/**
 * "Essence" block: a header (colour mark, column name, "more") over a grid of the column's
 * articles. Tapping an article opens it.
 */
public class JingHuaItemViewHolder extends BaseViewHolder implements AdapterView.OnItemClickListener {
    public View leftImgView;
    public TextView catalogName;
    public View moreNews;
    public GridView jinghuaItemGridView;
    JinghuaItemGridViewAdapter gridViewAdapter;

    public JingHuaItemViewHolder(View itemView) {
        super(itemView);
        leftImgView = itemView.findViewById(R.id.leftImgView);
        catalogName = itemView.findViewById(R.id.catalogName);
        moreNews = itemView.findViewById(R.id.moreNews);
        jinghuaItemGridView = itemView.findViewById(R.id.jinghuaItemGridView);
    }

    public void setItemJingHuaData(JingHuaItem jingHuaItem, Context context) {
        // The mark uses the main colour from the app server config, read through the context
        // passed in.
        leftImgView.setBackgroundColor(AppFactoryGlobalConfig.getAppServerConfigInfo(context).getMainColor());
        CatalogItem catalog = jingHuaItem.catalogItem;
        catalogName.setText(catalog != null ? catalog.getCatname() : "");
        // Created on the first bind because the context only arrives here; later binds on a
        // recycled holder keep the same adapter and listener.
        if (gridViewAdapter == null) {
            gridViewAdapter = new JinghuaItemGridViewAdapter(context);
            jinghuaItemGridView.setAdapter(gridViewAdapter);
            jinghuaItemGridView.setOnItemClickListener(this);
        }
        // Null articles become an empty list, which clears the grid instead of leaving the
        // previous block's articles.
        gridViewAdapter.setListContentData(jingHuaItem.articleItems != null
                ? jingHuaItem.articleItems : new ArrayList<ArticleItem>());
        gridViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ArticleItem item = gridViewAdapter.getItem(position);
        NewsItemClickUtils.OpenItemNewsHandle(view.getContext(), item.getType(), item,
                catalogItem != null ? catalogItem : new CatalogItem());
    }
}
