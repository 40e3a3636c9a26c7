/*
 * Holds a list of map search places and draws each as a name, an address and a tinted check mark.
 * addPoiInfoList appends with a range insert, and setPoiInfoList replaces everything and clears
 * the mark. A tap moves the single checked index, redraws the old and new rows, and then calls the
 * listener twice: once with the position, once with the view and the place.
 */
package com.talberio.assistantwrite.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.baidu.mapapi.search.core.PoiInfo
import com.talberio.assistantwrite.R
import com.talberio.assistantwrite.interfaces.OnItemClickListener
import com.talberio.common.Utils

/**
 * Places (name and address) found by a search. Lists are appended, or replace the places held; a
 * tap reports the place. With checkable the tapped place is marked in the theme colour.
 */
class PoiInfoAdapter @JvmOverloads constructor(
    private val context: Context,
    private val color: Int,
    private val listener: OnItemClickListener,
    private val checkable: Boolean = true
) : RecyclerView.Adapter<PoiInfoAdapter.Holder>() {

    private val poiInfos = ArrayList<PoiInfo>()
    /**
     * Position of the marked row, or -1 when none; setPoiInfoList resets it, while appends leave
     * earlier positions, and so the mark, unchanged.
     */
    private var checked = -1

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.poiName)
        val address: TextView = view.findViewById(R.id.poiAddress)
        val mark: ImageView = view.findViewById(R.id.poiChecked)
    }

    fun addPoiInfoList(list: List<PoiInfo>?) {
        // Null or empty input changes nothing and sends no notification.
        if (list.isNullOrEmpty()) {
            return
        }
        // For example, with 10 places held and 5 added, rows 10 to 14 are announced as inserted.
        val start = poiInfos.size
        poiInfos.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    fun setPoiInfoList(list: List<PoiInfo>?) {
        poiInfos.clear()
        checked = -1
        list?.let { poiInfos.addAll(it) }
        notifyDataSetChanged()
    }

    fun getPoiInfo(position: Int): PoiInfo = poiInfos[position]

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context).inflate(R.layout.talberio_item_poi_info, parent, false))

    override fun getItemCount(): Int = poiInfos.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val poi = poiInfos[position]
        holder.name.text = poi.name
        holder.address.text = poi.address
        holder.mark.imageTintList = Utils.getColorStateList(color)
        // INVISIBLE rather than GONE keeps the mark's space, so every row keeps the same layout.
        holder.mark.visibility = if (checkable && position == checked) View.VISIBLE else View.INVISIBLE
        holder.itemView.setOnClickListener {
            // The position is read at tap time, because the position at bind time can be out of
            // date after inserts.
            val at = holder.adapterPosition
            if (at == RecyclerView.NO_POSITION) {
                return@setOnClickListener
            }
            if (checkable) {
                val old = checked
                checked = at
                // Only the previous and the new row are redrawn; with no previous mark, only the
                // tapped row is. Tapping the marked row again just redraws it.
                if (old >= 0) {
                    notifyItemChanged(old)
                }
                notifyItemChanged(at)
            }
            // Both listener calls run whether or not the adapter is checkable.
            listener.onItem(at)
            listener.onItemClick(it, at, poiInfos[at])
        }
    }
}
