/*
 * Turns a list of hot articles into rows: onCreateViewHolder inflates one row layout per holder,
 * and onBindViewHolder lets the base adapter bind first, then has the holder write the rank and
 * title for that position.
 */
package com.fenralia.app.appfactory.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX;
import com.fenralia.app.newsmodule.model.SearchHotArticleItem;

/**
 * Hot-article list of the search page: one row per article with its rank and title; a click goes
 * to the ItemClickListener (SearchActivity opens the article).
 */
public class HotArticleSearchAdaptor extends BaseRecyclerAdapterX<SearchHotArticleItem> {

    public HotArticleSearchAdaptor(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.home2_hot_article_item, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base class binds first, and the row text is set after it.
        super.onBindViewHolder(holder, position);
        ((Holder) holder).setItemData(position, getItem(position));
    }

    class Holder extends RecyclerView.ViewHolder {
        private final TextView rank;
        private final TextView title;

        Holder(View itemView) {
            super(itemView);
            rank = Utility.findViewById(itemView, R.id.hotArticleRank);
            title = Utility.findViewById(itemView, R.id.hotArticleTitle);
        }

        void setItemData(int position, SearchHotArticleItem item) {
            // The rank is one-based, taken from the position: position 0 shows 1 and position 9
            // shows 10.
            rank.setText(String.valueOf(position + 1));
            // A null item or a null article gives an empty title, so a recycled row never keeps
            // the text of its previous article.
            title.setText(item != null && item.articleItem != null ? item.articleItem.getTitle() : "");
        }
    }
}
