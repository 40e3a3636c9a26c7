/*
 * Binds a single letter item to a row by showing the item's `val` text in the title view, after
 * the base holder has done its own binding first.
 */
package com.dralania.adapter

import android.view.View
import android.widget.TextView

import com.base.BaseAdapter
import com.fenralia.app.newsmodule.R
import com.model.AppfacLetterResult

class AppfacLetterTypeAdpaterViewHolder(itemView: View) :
    BaseAdapter.BaseViewHolder<AppfacLetterResult.LetterItem>(itemView) {

    val tvTitle: TextView = itemView.findViewById(R.id.tv_title)

    override fun onBindViewHolder(
        position: Int,
        data: AppfacLetterResult.LetterItem?,
        adapter: BaseAdapter<AppfacLetterResult.LetterItem>
    ) {
        super.onBindViewHolder(position, data, adapter)
        // If data is null, the safe call passes null, so the title shows no text from the item.
        tvTitle.setText(data?.`val`)


    }

}
