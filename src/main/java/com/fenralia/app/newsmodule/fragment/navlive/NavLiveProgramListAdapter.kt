/*
 * Binds ProgramListItem entries into RecyclerView rows that show a name, a start time in hours and
 * minutes, and a live badge. The badge and the text colour of each row depend on the item's state
 * from ProgramListItem.getItemState and on the adapter's chooseIndex. chooseIndex starts at -1,
 * meaning no row is chosen. Setting it does not refresh any rows; each row picks up the new value
 * the next time it is bound.
 */
package com.fenralia.app.newsmodule.fragment.navlive

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.assembly.util.DateParse
import com.fenralia.app.model.news.ProgramListItem
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX

import java.text.SimpleDateFormat

class NavLiveProgramListAdapter(context: Context) : BaseRecyclerAdapterX<ProgramListItem>(context) {
    var chooseIndex = -1
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ProgramListHolder(
            LayoutInflater.from(context).inflate(
                R.layout.navlive_programitem,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (holder is ProgramListHolder) {
            val programListItem = getItem(position) as ProgramListItem
            // isSelected is true only for the row whose position equals chooseIndex, so with -1 no
            // row matches.
            holder.update(programListItem, chooseIndex == position)
        }
    }

    inner class ProgramListHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val programNameTxt = itemView.findViewById<TextView>(R.id.programNameTxt)
        val liveFlag = itemView.findViewById<TextView>(R.id.liveFlag)
        val appfacTime = itemView.findViewById<TextView>(R.id.appfacTime)
        /**
         * One tinted shape drawable per holder, reused as the badge background whenever a live
         * item binds.
         */
        private var liveFlagDrawable: Drawable =
            DefaultBgUtil.generateShapeDrawable(
                DefaultBgUtil.getTintColor(
                    itemView.context
                ), false, 1f
            )
        /**
         * HH gives 24-hour time in the default locale.
         */
        private val dateFormat = SimpleDateFormat("HH:mm")

        fun update(item: ProgramListItem, isSelected: Boolean) {
            // The state is asserted non-null, so a null state throws here. REPLAY and NONE share
            // one style.
            val itemState = ProgramListItem.getItemState(item)!!

            when (itemState) {
                ProgramListItem.GuideItemState.LIVE -> {
                    setIsLiveItemStyle()
                }
                ProgramListItem.GuideItemState.COMING_SOON -> {
                    setIsUnPlayItemStyle()
                }
                ProgramListItem.GuideItemState.REPLAY -> {
                    setIsOldItemStyle(isSelected)
                }
                ProgramListItem.GuideItemState.NONE -> {
                    setIsOldItemStyle(isSelected)
                }
            }

            programNameTxt.text = item.name

            // starttime is parsed with DateParse.mDateFormat and re-emitted as HH:mm, so a
            // programme starting at 14:05 shows "14:05".
            val toFormat = dateFormat.format(DateParse.mDateFormat.parse(item.starttime))
            appfacTime.text = toFormat
        }

        /**
         * One colour for the badge, name and time keeps all three text views in a row matching.
         */
        private fun setItemTxtColor(colorInt: Int) {
            liveFlag.setTextColor(colorInt)
            programNameTxt.setTextColor(colorInt)
            appfacTime.setTextColor(colorInt)
        }

        /**
         * With chooseIndex at -1 the live row takes the tint colour. Once any index is chosen, it
         * drops to the old-item colour, whichever row was chosen.
         */
        private fun setIsLiveItemStyle() {
            liveFlag.visibility = View.VISIBLE
            liveFlag.background = liveFlagDrawable
            var colorInt = DefaultBgUtil.getTintColor(itemView.context)
            if (chooseIndex != -1) {
                colorInt =
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.appfacnavoldproamitemcolor
                    )
            }
            setItemTxtColor(colorInt)
        }

        /**
         * Upcoming rows hide the badge and are grey whether or not they are selected.
         */
        private fun setIsUnPlayItemStyle() {
            liveFlag.visibility = View.GONE
            var colorInt =
                ContextCompat.getColor(itemView.context, R.color.appfacnavlivegray)
            setItemTxtColor(colorInt)
        }

        /**
         * Past and stateless rows use the old-item colour, but take the tint colour when selected.
         */
        private fun setIsOldItemStyle(isSelected: Boolean) {
            liveFlag.visibility = View.GONE
            var colorInt =
                ContextCompat.getColor(itemView.context, R.color.appfacnavoldproamitemcolor)
            if (isSelected) {
                colorInt = DefaultBgUtil.getTintColor(itemView.context)
            }
            setItemTxtColor(colorInt)
        }

    }
}
