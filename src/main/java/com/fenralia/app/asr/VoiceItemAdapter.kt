/*
 * Shows HelperDataItem entries in a RecyclerView as one of two row kinds. Items whose helperType
 * is TxtItem report view type 1 and get a plain text row. Every other item keeps the base
 * adapter's view type and gets a card row that fills itself through updateData.
 */
package com.fenralia.app.asr

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.asr.model.HelperDataItem
import com.fenralia.app.asr.model.HelperType
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX

class VoiceItemAdapter(context: Context): BaseRecyclerAdapterX<HelperDataItem>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than 1, including whatever the base class returns, gets a card
        // holder.
        return if(viewType == 1)
            PureTxtHolder(inflate(R.layout.asr_say_words,parent))
        else CardItemHolder(inflate(R.layout.asr_voice_card_item,parent))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (holder is PureTxtHolder)holder.sayWord.text = getItem(position).text
        else if (holder is CardItemHolder){
            holder.updateData(getItem(position))
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (getItem(position).helperType == HelperType.TxtItem)1
        else super.getItemViewType(position)
    }
}
