/*
 * View holder for one department row. It shows the name followed by the user count in parentheses,
 * so name Sales with usercnt 12 gives "Sales(12)", and it hides the bottom divider on the last
 * row.
 */
package com.zc

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.newsmodule.R
import com.zc.ccmode.Department

class ZCOrgItem2(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var title: TextView = itemView.findViewById(R.id.title)
    var bottomLine: View = itemView.findViewById(R.id.bottomLine)

    fun setData(department: Department, isLast: Boolean) {
        title.text = "${department.name}(${department.usercnt})"
        bottomLine.visibility = if (isLast) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }
}
