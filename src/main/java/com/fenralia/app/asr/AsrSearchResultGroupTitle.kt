/*
 * Heading row placed between result groups. setTitle shows the app-group label only for type 3 and
 * the news-group label for every other type.
 */
package com.fenralia.app.asr

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.newsmodule.R

class AsrSearchResultGroupTitle(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var groupTitle :TextView
    init {
        groupTitle = itemView.findViewById(R.id.groupTitle)
    }

    fun setTitle(type:Int){
        if(type == 3){
            groupTitle.text = "相关应用："
        }else{
            groupTitle.text = "相关新闻："
        }

    }
}
