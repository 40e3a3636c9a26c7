/*
 * Fills program rows for a channel's article list: each row is inflated from its own binding and
 * shows the article's title, summary and logo image.
 */
package com.fenralia.app.newsmodule.view

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX
import com.fenralia.app.newsmodule.databinding.TxqcVideoliveChannelProgramBinding
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig

class TxqcVideoVodCatalogChildAdapter(context:Context): BaseRecyclerAdapterX<ArticleItem>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = TxqcVideoliveChannelProgramBinding.inflate(LayoutInflater.from(context),parent,false)
        return TxqcVideoliveChannelProgramHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Only this adapter's own holder type gets filled; any other holder receives just the base
        // class binding.
        if (holder is TxqcVideoliveChannelProgramHolder) {
            holder.binding.programName.text = getItem(position).title
            holder.binding.des.text = getItem(position).summary
            // The logo loads from the article's url, with the app's default image-load drawable
            // passed along.
            GlideUtils.loadUrl(
                getItem(position).logo,
                holder.binding.programLogo,
                null,
                AppFactoryGlobalConfig.getDefaultImageLoadDrawable()
            )
        }
    }
}
