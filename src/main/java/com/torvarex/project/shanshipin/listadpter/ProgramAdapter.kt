/*
 * Binds one TV programme-guide row: the start time as hour and minute, the programme name, and a
 * status label chosen from the item's guide state. The state sets the label text, the label colour
 * and whether the play icon shows. A second step then colours the name and time by reading the
 * label text back, so both steps must use the same live wording.
 */
package com.torvarex.project.shanshipin.listadpter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.assembly.util.DateParse
import com.fenralia.app.model.news.ProgramListItem
import com.fenralia.app.newsmodule.R

/**
 * @Describe 节目表adapter
 */
class ProgramAdapter(layoutResId: Int) :BaseQuickAdapter<ProgramListItem, BaseViewHolder>(layoutResId){
    override fun convert(helper: BaseViewHolder, item: ProgramListItem) {
        val textTime = helper.getView<TextView>(R.id.text_time )
        val textState = helper.getView<TextView>(R.id.text_state )
        val textName = helper.getView<TextView>(R.id.text_name )
        val imagePlay = helper.getView<ImageView>(R.id.image_play )
        // Formats item.starttime with the "HH:mm" pattern, so a start at quarter past eight in the
        // evening shows as "20:15".
        val sdt = DateParse.getDate(0,0,0,0,item.starttime,null,"HH:mm")
        textTime!!.text = sdt
        textName.text = item.name
        val state = ProgramListItem.getItemState(item)
        // Each branch sets the label text, the label colour and the play icon's visibility
        // together, because a recycled row still holds the values of the item it showed before.
        // Only LIVE shows the play icon.
        when (state) {
            ProgramListItem.GuideItemState.REPLAY -> {
                textState.text = "回看"
                textState.setTextColor(Color.parseColor("#FF757883"))
                imagePlay.visibility = View.GONE
            }
            ProgramListItem.GuideItemState.LIVE -> {
                textState.text = "直播中"
                textState.setTextColor(Color.parseColor("#FFE10415"))
                imagePlay.visibility = View.VISIBLE
            }
            ProgramListItem.GuideItemState.COMING_SOON -> {
                textState.text = "预约"
                textState.setTextColor(Color.parseColor("#FF757883"))
                imagePlay.visibility = View.GONE
            }
            ProgramListItem.GuideItemState.NONE -> {
                textState.text = "未知"
                textState.setTextColor(Color.parseColor("#FF757883"))
                imagePlay.visibility = View.GONE
            }
        }
        // Only the LIVE branch writes "直播中", so only live rows get the name and time in the live
        // label's colour. Every other state resets both to the default colours.
        if ("直播中" == textState.text.toString()) {
            textName!!.setTextColor(Color.parseColor("#FFE10415"))
            textTime!!.setTextColor(Color.parseColor("#FFE10415"))
        } else {
            textName!!.setTextColor(Color.parseColor("#FF333333"))
            textTime!!.setTextColor(Color.parseColor("#FF757883"))
        }
    }
}
