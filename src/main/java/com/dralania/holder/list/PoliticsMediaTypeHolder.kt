/*
 * Wires a row's picture/video grid to one PoliticsMediaAlbumAdapter and one GridLayoutManager,
 * both made at construction. Each bind only swaps the album list and the span count.
 */
package com.dralania.holder.list

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dralania.adapter.PoliticsMediaAlbumAdapter
import com.dralania.model.IPoliticsMedia
import com.fenralia.app.newsmodule.R

/**
 * The picture/video grid (R.id.picGrid) of a row: one column for a single item, three otherwise.
 */
class PoliticsMediaTypeHolder @JvmOverloads constructor(itemView: View, fromReply: Boolean = false) {
    var picGrid: RecyclerView = itemView.findViewById(R.id.picGrid)
    var adapter: PoliticsMediaAlbumAdapter = PoliticsMediaAlbumAdapter(itemView.context, fromReply)
    private val layoutManager = GridLayoutManager(itemView.context, 3)

    init {
        picGrid.layoutManager = layoutManager
        picGrid.adapter = adapter
        // The grid takes no focus, so it does not pull focus away from the row that holds it.
        picGrid.isFocusableInTouchMode = false
        picGrid.isFocusable = false
    }

    fun updateData(media: IPoliticsMedia) {
        val album = media.albumUrls
        // The layout manager is reused, so the span must be reset on every bind. An album of 1
        // gets one full-width column; 0 or 2 and more items get 3.
        layoutManager.spanCount = if (album.size == 1) 1 else 3
        adapter.data = album
        adapter.notifyDataSetChanged()
    }
}
