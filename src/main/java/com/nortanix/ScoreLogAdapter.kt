/*
 * Lists points-log entries, which setData replaces and addData extends, and redraws the whole list
 * each time. Each row loads the entry's icon with Glide and shows its action, its date and a
 * rest/limit pair.
 */
package com.nortanix

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.fenralia.app.newsmodule.R
import com.nortanix.mod.ScoreLogMeta

/**
 * Rows of the points log: icon, action, date and the points counted against the daily limit
 * ("rest/limit").
 */
class ScoreLogAdapter(val context: Context) : RecyclerView.Adapter<ScoreLogAdapter.Holder>() {

    /**
     * Filled only through setData and addData; the elements are added to this list, so later
     * changes to the caller's list do not show.
     */
    private val list = ArrayList<ScoreLogMeta>()

    /** Replaces the rows (page 1). */
    fun setData(data: ArrayList<ScoreLogMeta>) {
        list.clear()
        list.addAll(data)
        // A whole-list refresh, because the old rows may all disappear and new ones appear.
        notifyDataSetChanged()
    }

    /** Appends a further page. */
    fun addData(data: ArrayList<ScoreLogMeta>) {
        list.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Inflates with the adapter's own context rather than the parent's.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_score_log, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = list[position]
        Glide.with(context).load(item.icon).into(holder.icon)
        holder.name.text = item.consumption
        holder.date.text = item.date
        // A missing rest or limit shows as empty text; for example, rest 5 with no limit gives
        // "5/".
        holder.progress.text = "${item.rest ?: ""}/${item.limit ?: ""}"
    }

    override fun getItemCount(): Int = list.size

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.score_icon)
        val name: TextView = itemView.findViewById(R.id.score_name)
        val date: TextView = itemView.findViewById(R.id.score_date)
        val progress: TextView = itemView.findViewById(R.id.score_progress)
    }
}
