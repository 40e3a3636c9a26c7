/*
 * Shows a notice text from the component's raw data under a standard title, and the companion
 * factory inflates the holder from the component39 layout.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.newsmodule.R

class Component39Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val tv_content:TextView?

    init {
        tv_content = itemView.findViewById(R.id.tv_content)
    }
    fun bindViewHolder(componentItem:ComponentItem){
        // show_more is cleared before the title helper reads the item.
        componentItem.show_more = 0
        ComponentUtils.initTitleWithComponent(componentItem,itemView,"")
        try {
            val orginDataObject = componentItem.orginDataObject
            val other_field = orginDataObject.optJSONObject("other_field")
            // A missing other_field gives null here, and the TextView then shows empty text.
            val notice_content = other_field?.optString("notice_content")
            tv_content?.setText(notice_content)
            // Selection is reset first and set again half a second later, so a reused view gets a
            // fresh change of selected state, which a marquee TextView needs before it scrolls.
            tv_content?.isSelected = false
            tv_content?.postDelayed(object :Runnable{
                override fun run() {
                    tv_content.isSelected = true
                }

            }, 500)
        }
        catch ( e:Exception){
            e.printStackTrace()
        }
    }

    companion object {
        fun createViewHolder(parent: ViewGroup): Component39Holder {
            return Component39Holder(LayoutInflater.from(parent.context).inflate(R.layout.component39,parent,false))
        }
    }

}
