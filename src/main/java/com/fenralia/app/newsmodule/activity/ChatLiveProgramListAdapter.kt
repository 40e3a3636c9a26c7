/*
 * Binds the programs of one day into rows showing the program name and its start time formatted as
 * HH:mm. The name is colored with mainColor or a dark grey, depending on how the program's start
 * and end times relate to either the current time or the window held in startLong and endLong.
 * Because update reads those fields while binding, they must be set before the list is refreshed.
 */
package com.fenralia.app.newsmodule.activity

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.assembly.util.DateParse
import com.fenralia.app.model.news.ProgramListItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX

class ChatLiveProgramListAdapter(context: Context, private val mainColor: Int) :
  BaseRecyclerAdapterX<ProgramListItem>(context) {
  /**
   * Zero means no window is set; update then judges each program against the current time instead.
   */
  var startLong: Long = 0
  var endLong: Long = 0

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val view =
      LayoutInflater.from(context).inflate(R.layout.aappfactory_itemprogram_chat, parent, false)
    return ProgramDateHolder(view)
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    super.onBindViewHolder(holder, position)
    if (holder is ProgramDateHolder) {
      val item = getItem(position)
      holder.update(item)
    }
  }

  inner class ProgramDateHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val programName = itemView.findViewById<TextView>(R.id.programName)
    private val time = itemView.findViewById<TextView>(R.id.time)
    private var unPlayColor = Color.parseColor("#ff333333")

    fun update(dateItem: ProgramListItem) {
      programName.text = dateItem.name
      val date = DateParse.getDate(
        0, 0, 0,
        0, dateItem.starttime, null, "HH:mm"
      )
      time.text = "播出时间：${date!!}"
      val date1 = DateParse.parseDate(dateItem.starttime, null)
      val startTime = date1.time
      val date2 = DateParse.parseDate(dateItem.endtime, null)
      val endTime = date2.time
      if (startLong == 0L) {
        val currentTime = System.currentTimeMillis()
        // A program is highlighted only while now falls between its start and end, both ends
        // inclusive; programs that are upcoming or already over both get the grey.
        if (startTime <= currentTime && endTime >= currentTime) {
          programName.setTextColor(mainColor)
        } else if (startTime > currentTime) {
          programName.setTextColor(unPlayColor)
        } else {
          programName.setTextColor(unPlayColor)
        }
      } else {
        // Highlights only when the whole window lies inside the program. For a 10:00–11:00
        // program, a 10:15–10:45 window gives mainColor, while a 09:50–10:30 window starts too
        // early and gives grey.
        if (startLong < startTime || endLong > endTime) {
          programName.setTextColor(unPlayColor)
        } else {
          programName.setTextColor(mainColor)
        }
      }
    }
  }
}
