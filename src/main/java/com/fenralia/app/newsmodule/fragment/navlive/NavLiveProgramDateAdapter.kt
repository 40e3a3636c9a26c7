/*
 * Shows the program schedule's dates as selectable cells, each with a day label and a date label
 * taken from a NavDateItem. The adapter keeps one selected index, and setting it rebinds all
 * cells. Each cell compares its position with that index to choose a highlighted or a white
 * background.
 */
package com.fenralia.app.newsmodule.fragment.navlive

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.NonNull
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX

class NavLiveProgramDateAdapter(context: Context) : BaseRecyclerAdapterX<NavDateItem>(context) {

    /**
     * Example: with seven dates and index 0, setting 4 turns cell 0 white and gives cell 4 the
     * selected color.
     */
    var selectedIndex = 0
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    @NonNull
    override fun onCreateViewHolder(@NonNull parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(getContext()).inflate(R.layout.navprogram_dateitem, parent, false)
        return ProgramDateHolder(view)
    }

    override fun onBindViewHolder(@NonNull holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (holder is ProgramDateHolder) {
            val selected = position == selectedIndex
            val dateItem = getItem(position)
            holder.update(selected, dateItem)
        }
    }

    class ProgramDateHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val navDayTxt: TextView
        val navDateTxt: TextView

        fun update(isSelected: Boolean, dateItem: NavDateItem) {
            // Both branches set a background, so a recycled cell never keeps an earlier highlight.
            if (!isSelected) {
                itemView.setBackgroundColor(Color.WHITE)
            } else {
                itemView.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.navprogam_dateselected))
            }

            // summary fills the date text and title fills the day text.
            navDateTxt.text = dateItem.summary
            navDayTxt.text = dateItem.title
        }

        init {

            navDateTxt = itemView.findViewById(R.id.navDateTxt)
            navDayTxt = itemView.findViewById(R.id.navDayTxt)
        }
    }
}
