/*
 * Inflates small_video_grid_item cells into SmallVideoHolder and binds each position's article to
 * them.
 */
package com.fenralia.app.newsmodule.adaptor.video.vod

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX

/**
 * description  短视频列表适配器
 */
class SmallVideoListAdapter(context: Context) : BaseRecyclerAdapterX<ArticleItem?>(context) {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SmallVideoHolder(inflate(R.layout.small_video_grid_item, parent))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The base binding runs first; only SmallVideoHolder instances then get article data, and
        // a null item at the position would make the cast throw.
        super.onBindViewHolder(holder, position)
        if (holder is SmallVideoHolder) {
            holder.setBaseNewsItemData(getItem(position) as ArticleItem)
        }
    }
}
