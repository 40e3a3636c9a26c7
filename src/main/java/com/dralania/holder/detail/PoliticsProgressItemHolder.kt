package com.dralania.holder.detail

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dralania.model.IPoliticsProgress
import com.fenralia.app.newsmodule.R

/**
 * One step of the handling timeline; the line above the first and below the last step is hidden.
 */
class PoliticsProgressItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var content: TextView = itemView.findViewById(R.id.content)
    var time: TextView = itemView.findViewById(R.id.time)
    var topLine: View = itemView.findViewById(R.id.topLine)
    var bottomLine: View = itemView.findViewById(R.id.bottomLine)

    fun updateData(data: IPoliticsProgress, head: Boolean, tail: Boolean) {
        content.text = data.content
        time.text = data.createTime_format
        topLine.visibility = if (head) View.INVISIBLE else View.VISIBLE
        bottomLine.visibility = if (tail) View.INVISIBLE else View.VISIBLE
    }
}
