/*
 * Keeps the shown entries in a list and the checked ones in a separate set. setItems fills both, a
 * tap toggles membership in the set, and binding colours each tag by that set. Tags are TextViews
 * built in code, with padding and margins scaled by density. getChecked reads the selection back,
 * and cancelCheckedAll empties it.
 */
package com.talberio.user.adapter

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talberio.repository.model.FilterItemEntry

/**
 * The filter entries (article types and states) as tags; a tap checks or unchecks one. Checked
 * tags are drawn in the theme colour, the others in the normal colour.
 */
class ArticleFilterAdapter(
    private val context: Context,
    private val themeColor: Int,
    private val normalColor: Int
) : RecyclerView.Adapter<ArticleFilterAdapter.Holder>() {

    class Holder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    private val items = ArrayList<FilterItemEntry>()
    /**
     * Holds instances taken from items, so the in-checks in binding and getChecked match the shown
     * entries even when checkedItems came from other objects.
     */
    private val checked = LinkedHashSet<FilterItemEntry>()

    /** Shows the entries; those equal (name and value) to one of checkedItems start checked. */
    fun setItems(list: List<FilterItemEntry>, checkedItems: List<FilterItemEntry>) {
        items.clear()
        items.addAll(list)
        checked.clear()
        /**
         * Matching is by name and value rather than identity, so an entry reloaded with the same
         * name and value as a previously checked one starts checked again.
         */
        items.filterTo(checked) { item -> checkedItems.any { it.name == item.name && it.value == item.value } }
        notifyDataSetChanged()
    }

    /** The checked entries, in list order. */
    fun getChecked(): List<FilterItemEntry> = items.filter { it in checked }

    fun cancelCheckedAll() {
        checked.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val density = context.resources.displayMetrics.density
        val textView = TextView(context)
        textView.gravity = Gravity.CENTER
        textView.textSize = 13f
        textView.setSingleLine()
        textView.setPadding((6 * density).toInt(), (6 * density).toInt(), (6 * density).toInt(), (6 * density).toInt())
        val params = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val margin = (5 * density).toInt()
        params.setMargins(margin, margin, margin, margin)
        textView.layoutParams = params
        return Holder(textView)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        val color = if (item in checked) themeColor else normalColor
        holder.textView.text = item.name
        holder.textView.setTextColor(color)
        holder.textView.background = GradientDrawable().apply {
            cornerRadius = 4 * context.resources.displayMetrics.density
            // The border is one dp rounded down to whole pixels and at least 1, so at density 0.75
            // (toInt gives 0) it is still drawn 1 px wide.
            setStroke(context.resources.displayMetrics.density.toInt().coerceAtLeast(1), color)
        }
        holder.textView.setOnClickListener {
            // The position is read at click time because the bound position may be stale;
            // NO_POSITION means the holder no longer maps to an item, so the tap is dropped.
            val at = holder.adapterPosition
            if (at == RecyclerView.NO_POSITION) {
                return@setOnClickListener
            }
            val entry = items[at]
            // remove returns false when the entry is absent, so one call either unchecks it or
            // signals that it must be checked.
            if (!checked.remove(entry)) {
                checked.add(entry)
            }
            notifyItemChanged(at)
        }
    }
}
