/*
 * Backs a horizontal strip of week days for the live program guide: each row shows a weekday label
 * and either the day of the month or a fixed "today" text, and the row at selectedIndex gets a
 * highlight background. Callers load the week items through the base adapter and then call
 * setSelectedDay with a yyyyMMdd-style date. That moves selectedIndex to the matching row and
 * reports the resulting index to the DataInitCall listener.
 */
package com.fenralia.app.newsmodule.activity

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.model.news.LiveProgramListReciver
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX
import com.fenralia.app.newsmodule.interfaces.DataInitCall

import java.text.SimpleDateFormat
import java.util.Locale

class ChatLiveProgramDateAdapter(context: Context) : BaseRecyclerAdapterX<LiveProgramListReciver.ProgramWeekItem>(context) {
  /**
   * Listener told which index ended up selected after setSelectedDay, so the paired program list
   * can load that day.
   */
  var call: DataInitCall? = null

  /**
   * Assigning this always redraws the whole list, because both the old and the new highlighted
   * rows must rebind.
   */
  var selectedIndex: Int = 0
    set(value) {
      field = value
      notifyDataSetChanged()
    }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val view = LayoutInflater.from(context).inflate(R.layout.navprogram_dateitem_chat, parent, false)
    return ProgramDateHolder(view)
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    super.onBindViewHolder(holder, position)
    if (holder is ProgramDateHolder) {
      val item = getItem(position)
      val isSelected = position == selectedIndex
      holder.update(isSelected,position,item)
    }
  }

  inner class ProgramDateHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val navDayTxt = itemView.findViewById<TextView>(R.id.navDayTxt)
    val navDateTxt = itemView.findViewById<TextView>(R.id.navDateTxt)
    /**
     * Computed once per holder when it is created, so a holder made before midnight keeps
     * comparing against the previous day; it only matches item dates in the same yyyyMMdd form.
     */
    var today: String =
      SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(System.currentTimeMillis())

    fun update(isSelected: Boolean, position: Int, dateItem: LiveProgramListReciver.ProgramWeekItem) {
      if (isSelected) {
        itemView.setBackgroundColor(
          ContextCompat.getColor(
            itemView.context,
            R.color.navprogam_dateselected_1
          )
        )
      } else {
        itemView.setBackgroundColor(Color.TRANSPARENT)
      }
      navDayTxt.text=getWeek(dateItem.week)
      if ( dateItem.date==today) {
        navDateTxt.text = "今天"
      } else {
        navDateTxt.text = getDate(dateItem.title)
      }
    }

    // Takes the day part out of a title like "M月D日"; falls back to the whole title
    private fun getDate(date: String): String {
      var strDate = date
      // For "3月15日", splitting on 月 gives ["3", "15日"], and splitting the second part on 日 gives
      // ["15"], so "15" is returned; a title without 月 comes back unchanged.
      val s = date.split("月".toRegex()).dropLastWhile { it.isEmpty() }
      if (s.size > 1) {
        val split = s[1].split("日".toRegex()).dropLastWhile { it.isEmpty() }
        if (split.isNotEmpty()) {
          strDate = split[0]
        }
      }
      return strDate
    }

    /**
     * Maps week codes "0" to "6" to labels, with "0" as the Sunday label; any other code reaches
     * the final return and gets the same label as "6".
     */
    private fun getWeek(week: String): String {
      when (week) {
        "1" -> return "周一"
        "2" -> return "周二"
        "3" -> return "周三"
        "4" -> return "周四"
        "5" -> return "周五"
        "6" -> return "周六"
        "0" -> return "周日"
      }
      return "周六"
    }
  }

  fun setSelectedDay(day: String) {
    // Stops at the first matching date, so duplicate dates select the earliest row; with no match
    // selectedIndex keeps its previous value, and that value is still reported to the listener.
    for (i in 0 until data.size) {
      val programListItem = data[i]
      if (programListItem.date == day) {
        selectedIndex = i
        break
      }
    }
    call?.onInitSelect(selectedIndex)
    notifyDataSetChanged()
  }
}
