/*
 * Adapter base for holders of type PoliticsTypeListViewHolder: subclasses must override
 * onCreateViewHolder, since this one throws. Binding runs the base bind, then casts the holder and
 * hands it data[position]; a holder of any other type makes the cast throw.
 */
package com.fenralia.app.newsmodule.adaptor

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX

open class RecyclerWithHolderAdapter<T>(context: Context) : BaseRecyclerAdapterX<T>(context) {

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):
			PoliticsTypeListViewHolder<T> {
		throw RuntimeException("you should override onCreateViewHolder not call super")
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		super.onBindViewHolder(holder, position)
		val hold = holder as PoliticsTypeListViewHolder<T>
		hold.onBindViewHolder(data[position])
	}

}
