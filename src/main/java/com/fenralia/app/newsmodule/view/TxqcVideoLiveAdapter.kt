/*
 * Adapter for video live rows. It inflates one item binding per holder and, on each bind, passes
 * the item along with whether its position equals currentPlayIndex, which controls the
 * playing-state icons.
 */
package com.fenralia.app.newsmodule.view

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX
import com.fenralia.app.newsmodule.databinding.TxqcLivenavVideoliveadapterBinding

class TxqcVideoLiveAdapter : BaseRecyclerAdapterX<ArticleItem>{

    constructor(ctx: Context) : super(ctx)

    /**
     * The default of -1 matches no position, so no row shows as playing until a caller sets this
     * field and rebinds.
     */
    var currentPlayIndex = -1;
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = TxqcLivenavVideoliveadapterBinding.inflate(LayoutInflater.from(context), parent, false)
        return TxqcVideoLiveItemHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        (holder as TxqcVideoLiveItemHolder).setData(getItem(position),currentPlayIndex == position);
    }
}
