/*
 * Binds the first row of the politics detail from an IPoliticsListItem. Title, creation time and
 * content go straight into the three text views. The media grid, shared with list rows through
 * PoliticsMediaTypeHolder, is filled only when the item also implements IPoliticsMedia and counts
 * at least one picture or video.
 */
package com.dralania.holder.detail

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dralania.holder.list.PoliticsMediaTypeHolder
import com.dralania.model.IPoliticsListItem
import com.dralania.model.IPoliticsMedia
import com.fenralia.app.newsmodule.R

/**
 * First row of the detail: title, time, text and the attached pictures/videos of the entry.
 */
class PoliticDetailTitleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var title: TextView = itemView.findViewById(R.id.title)
    var publishDate: TextView = itemView.findViewById(R.id.publish_date)
    var content: TextView = itemView.findViewById(R.id.content)
    /**
     * The grid holder looks up R.id.picGrid inside this same row view and keeps fromReply at its
     * default of false.
     */
    var richMediaHolder = PoliticsMediaTypeHolder(itemView)

    fun updateData(data: IPoliticsListItem) {
        title.text = data.title
        publishDate.text = data.createTime_format
        content.text = data.content
        if (data is IPoliticsMedia && data.mediaCount > 0) {
            richMediaHolder.picGrid.visibility = View.VISIBLE
            richMediaHolder.updateData(data)
        } else {
            // A zero count hides the grid. An item type without media hides it too.
            richMediaHolder.picGrid.visibility = View.GONE
        }
    }
}
