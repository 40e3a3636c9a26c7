/*
 * RecyclerView adapter declared to bind its rows with CommentHolder.
 */
package com.fenralia.app.newsmodule.adaptor.comment

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class RVCommentAdapter : RecyclerView.Adapter<CommentHolder>() {

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentHolder {
		TODO("Not yet implemented")
	}

	override fun getItemCount(): Int {
		TODO("Not yet implemented")
	}

	override fun onBindViewHolder(holder: CommentHolder, position: Int) {
		TODO("Not yet implemented")
	}
}
