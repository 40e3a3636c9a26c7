package com.fenralia.app.newsmodule.adaptor.video.vod

import android.view.View
import android.widget.AbsListView

/**
 * Forwards a click on any view inside a list row to the AbsListView as an item click, so the
 * list's item-click listener handles it.
 */
class ListRowClickForwarder(private val itemView: View) : View.OnClickListener {
    override fun onClick(v: View) {
        // Walk up to the direct child of the enclosing AbsListView and forward the click as an item click
        var parent = itemView.parent
        // Stops at the ancestor whose parent is the AbsListView, that is, the row view itself; if
        // no such ancestor exists nothing happens.
        while (parent != null && parent.parent !is AbsListView) {
            parent = parent.parent
        }
        if (parent != null) {
            val listView = parent.parent as AbsListView
            val pos = listView.getPositionForView(parent as View)
            listView.performItemClick(parent, pos, listView.getItemIdAtPosition(pos))
        }
    }
}
