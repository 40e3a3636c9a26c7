/*
 * Backs the horizontal strip of topic children. Each bound item view carries its ArticleItem in
 * its tag, and the adapter itself is the single click listener for all item views; on a click it
 * reads that tag and opens the article with the article's own type and the shared catalogItem.
 */
package com.fenralia.app.newsmodule.adaptor.topic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;

import java.util.List;

public class HorzionalTopicAdapter extends BaseRecyclerAdapter<ArticleItem> implements View.OnClickListener {


    /**
     * Assigned by the owning holder before the list binds and passed unchanged to every click; it
     * may be null if never set.
     */
    public CatalogItem catalogItem;

    public HorzionalTopicAdapter(Context context) {
        super(context);
    }

    public HorzionalTopicAdapter(List<ArticleItem> data, Context context) {
        super(data, context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        HorionalTopicItemHolder itemHolder = new HorionalTopicItemHolder(LayoutInflater.from(context).inflate(R.layout.horizonaltopicstyleitem, parent, false));
        itemHolder.itemView.setOnClickListener(this);
        return itemHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HorionalTopicItemHolder itemHolder = (HorionalTopicItemHolder) holder;
        // Set on every bind because item views are recycled; without it, a click would open the
        // article last bound to that view.
        holder.itemView.setTag(getItem(position));
        itemHolder.setData(getItem(position));
    }

    @Override
    public void onClick(View v) {
        ArticleItem articleItem = (ArticleItem) v.getTag();
        NewsItemClickUtils.OpenItemNewsHandle(context, articleItem.getType(), articleItem, catalogItem);
    }
}
