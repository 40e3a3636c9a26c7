/*
 * Binds one department row in the organisation list. The title comes from the row's JSON data, and
 * the side line is hidden on the final department.
 */
package com.zc

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.newsmodule.R

import org.json.JSONObject

class OrgItem(itemView: View) : RecyclerView.ViewHolder(itemView) {
    //按组织选择的列表
    var leftBLine = itemView.findViewById(R.id.leftBLine) as View
    var title = itemView.findViewById(R.id.title) as TextView

    fun setData(item: ZCContactNavItem) {
        if (item.isLast()) {
            leftBLine.visibility = View.GONE
        } else {
            leftBLine.visibility = View.VISIBLE
        }
        // The row's data must be a JSONObject, as refresh sets for type 4 rows. Any other type
        // makes this cast throw.
        title.text = (item.data as JSONObject).optString("name")
    }
}
