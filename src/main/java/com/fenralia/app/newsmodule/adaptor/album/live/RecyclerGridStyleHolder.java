/*
 * Sets up a two-column grid with nested scrolling off, so it moves with the outer list;
 * setGridAdapter creates one GridAdapter on first use and afterwards only swaps its list and
 * refreshes it. Each cell shows the item's title and logo, and its click opens the item with the
 * holder's catalogItem, or an empty CatalogItem when none was given.
 */
package com.fenralia.app.newsmodule.adaptor.album.live;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.component.BaseViewHolder;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Live album in grid style: all channels of a group in one two-column grid (cover and name);
 * tapping a channel opens it.
 */
public class RecyclerGridStyleHolder extends BaseViewHolder {
    static final int SPAN_COUNT = 2;
    public RecyclerView recyclerView;
    GridAdapter gridAdapter;

    public RecyclerGridStyleHolder(View itemView) {
        super(itemView);
        recyclerView = itemView.findViewById(R.id.liveChannelGrid);
        recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), SPAN_COUNT));
        recyclerView.setNestedScrollingEnabled(false);
    }

    public void setGridAdapter(List<ArticleItem> items, CatalogItem catalogItem) {
        this.catalogItem = catalogItem;
        // The adapter is attached once; rebinding a recycled holder keeps the same adapter and its
        // cell holders.
        if (gridAdapter == null) {
            gridAdapter = new GridAdapter();
            recyclerView.setAdapter(gridAdapter);
        }
        // A null list becomes an empty one, so getItemCount has a list to count and the grid shows
        // no cells.
        gridAdapter.items = items != null ? items : new ArrayList<ArticleItem>();
        // Every cell is redrawn, since the new list may differ from the old one in any way.
        gridAdapter.notifyDataSetChanged();
    }

    class GridAdapter extends RecyclerView.Adapter<GridItemHolder> {
        List<ArticleItem> items = new ArrayList<>();

        @NonNull
        @Override
        public GridItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.newsrows2_live_grid_item, parent, false);
            return new GridItemHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull GridItemHolder holder, int position) {
            // item is final so the click listener captures the entry of this bind; each rebind
            // sets a new listener.
            final ArticleItem item = items.get(position);
            holder.title.setText(item.getTitle());
            GlideUtils.loadUrl(item.getLogo(), holder.image, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable(), false);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // catalogItem is read at click time from the outer holder, so a later
                    // setGridAdapter call changes the column every existing cell opens with.
                    NewsItemClickUtils.OpenItemNewsHandle(v.getContext(), item.getType(), item,
                            catalogItem != null ? catalogItem : new CatalogItem());
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    static class GridItemHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;

        GridItemHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.liveGridImage);
            title = itemView.findViewById(R.id.liveGridTitle);
        }
    }
}
