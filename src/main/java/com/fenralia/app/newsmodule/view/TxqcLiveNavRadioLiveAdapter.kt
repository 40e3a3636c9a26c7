/*
 * Adapter for the radio rows. Each holder is created with the shared play callback, and on every
 * bind it receives its position and whether it is the current row. currentIndex -1 means no row is
 * highlighted. The control changes currentIndex and then calls notifyDataSetChanged, so the
 * highlight is only redrawn on a full rebind.
 */
package com.fenralia.app.newsmodule.view

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX
import com.fenralia.app.newsmodule.databinding.TxqcRaidoliveItemBinding

class TxqcLiveNavRadioLiveAdapter : BaseRecyclerAdapterX<ArticleItem>{
    constructor(ctx: Context,callback:((index:Int)->Unit))
            :super(ctx)
    {
       this.playCallBack = callback
    }
    lateinit var playCallBack:((index:Int)->Unit)
    /**
     * 当前播放的索引
     */
    var currentIndex = -1;
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = TxqcRaidoliveItemBinding.inflate(LayoutInflater.from(context), parent, false)
        return RadioHolder(binding,playCallBack)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        (holder as RadioHolder).setIndex(position)
        // A row counts as current only when its position equals currentIndex, so at most one row
        // is marked.
        holder.setData(getItem(position), currentIndex == position)
    }
}
