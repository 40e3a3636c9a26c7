/*
 * Picks a row type per live entry from whether it carries a video path, inflates the one shared
 * item layout for both types, and lets the holder class decide how to fill it; binding always goes
 * through setItemData of the base holder.
 */
package com.fenralia.app.newsmodule.activity.microlive;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.microlive.Lives;

/**
 * Entries of a micro live: every row uses the given item layout; entries with a video path get a
 * MicroLiveVideoItemHolder (shared inline player), the others a text/image row.
 */
public class MicroLiveDetailListAdapter extends BaseRecyclerAdapter<Lives> {

    static final int TYPE_TEXT_IMAGE = 0;
    static final int TYPE_VIDEO = 1;

    public ArticleItem articleItem;
    private final int itemLayout;

    public MicroLiveDetailListAdapter(Context context, int itemLayout) {
        super(context);
        this.itemLayout = itemLayout;
    }

    @Override
    public int getItemViewType(int position) {
        Lives lives = getItem(position);
        // A null entry or a null or empty video path falls back to the text/image type, so a row
        // is a video row only when getVideopath() has text.
        return lives != null && !TextUtils.isEmpty(lives.getVideopath()) ? TYPE_VIDEO : TYPE_TEXT_IMAGE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(itemLayout, parent, false);
        if (viewType == TYPE_VIDEO) {
            return new MicroLiveVideoItemHolder(view, viewType);
        }
        return new MicroLiveDetailItemBaseViewHolder(view, viewType);
    }

    /**
     * The cast needs every holder made by onCreateViewHolder to be a
     * MicroLiveDetailItemBaseViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MicroLiveDetailItemBaseViewHolder) holder).setItemData(getItem(position));
    }
}
