/*
 * Wraps one inflated row that holds a GridView and its own BaseAdapter. The constructor wires the
 * adapter and an item-click listener once. The data method, which shares the class's name, swaps
 * in a new list and catalog and notifies the grid. A click reads the article by position from the
 * adapter's current list, the same list the grid is drawing.
 */
package com.fenralia.app.newsmodule.adaptor.drama;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.fenralia.app.assembly.views.NetImageViewX;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Drama column in a grid style: one row holding a grid of every drama (poster and title); a tap
 * opens the drama.
 */
public class DramaGridIitemViewHoder {
    public View itemView;
    public GridView dramaGridView;
    /**
     * Created with the holder and kept for its whole life, so the click listener below can read
     * its items.
     */
    final GridAdapter gridAdapter = new GridAdapter();
    CatalogItem catalogItem;

    public DramaGridIitemViewHoder(View itemView) {
        this.itemView = itemView;
        dramaGridView = itemView.findViewById(R.id.dramaGridView);
        dramaGridView.setAdapter(gridAdapter);
        dramaGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArticleItem item = gridAdapter.items.get(position);
                // catalogItem is read at click time, so it is the one from the latest data call;
                // before any call, or if null was passed, an empty CatalogItem is used.
                NewsItemClickUtils.OpenItemNewsHandle(view.getContext(), item.getType(), item,
                        catalogItem != null ? catalogItem : new CatalogItem());
            }
        });
    }

    /** Shows the given dramas in the grid. */
    public void DramaGridIitemViewHoder(List<ArticleItem> list, Context context, CatalogItem catalogItem) {
        this.catalogItem = catalogItem;
        // Null becomes an empty list, so getCount and the click handler never see null.
        gridAdapter.items = list != null ? list : new ArrayList<ArticleItem>();
        gridAdapter.notifyDataSetChanged();
    }

    static class GridAdapter extends BaseAdapter {
        List<ArticleItem> items = new ArrayList<>();

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public ArticleItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The grid reuses cells, but only inflation is skipped; every view lookup and bind
            // runs again for each position.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.newsrows_drama_grid_cell, parent, false);
            }
            ArticleItem item = items.get(position);
            NetImageViewX poster = convertView.findViewById(R.id.guideImg);
            poster.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
            poster.setDefaultRes();
            poster.load(item.getLogo());
            TextView title = convertView.findViewById(R.id.newsTitile);
            title.setText(item.getTitle());
            return convertView;
        }
    }
}
