/*
 * Builds the detail screen as one list of mixed items: a title row, section headers, reply
 * entries, progress entries and a raise entry. getItemViewType maps each item to a numeric type by
 * the interface it implements, onCreateViewHolder turns that type into a matching holder, and
 * onBindViewHolder checks both the holder class and the item type before passing data on. The
 * navigation object supplies header labels and is shared with reply and raise holders, and the
 * publisher user id is copied into each reply holder on bind.
 */
package com.dralania.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX
import com.fenralia.app.reslib.interfaces.ICatalogNav
import com.dralania.holder.detail.PoliticDetailTitleHolder
import com.dralania.holder.detail.PoliticsDetailTypeHeader
import com.dralania.holder.detail.PoliticsProgressItemHolder
import com.dralania.holder.detail.PoliticsRaiseHolder
import com.dralania.holder.detail.PoliticsReplyItemHolder
import com.dralania.model.IPoliticsDetail
import com.dralania.model.IPoliticsListItem
import com.dralania.model.IPoliticsProgress
import com.dralania.model.IPoliticsProgressHeader
import com.dralania.model.IPoliticsReplyContent
import com.dralania.model.IPoliticsReplyHeader
import com.dralania.model.PoliticsAppRaise

class PoliticsDetailAdapter(context: Context, var navigate: ICatalogNav) :
    BaseRecyclerAdapterX<IPoliticsDetail>(context) {

    /**
     * Copied into every reply holder on each bind, so a new value only reaches rows that are bound
     * after it is set.
     */
    var currentPoliticsPublishUserId: String? = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The types are produced by getItemViewType: 1 title, 2 progress header, 3 progress, 4
        // reply header, 5 reply, 6 raise.
        if (viewType == 1) {
            var view = inflate(R.layout.politics_detail_headtitle, parent)
            return PoliticDetailTitleHolder(
                view
            )
        } else if (viewType == 4 || viewType == 2) {
            var title: String
            if (viewType == 4)
                title = context.resources.getString(
                    R.string.politics_reply_headtitle,
                    navigate.politics_identification
                )
            else {
                // Politics types 4 and 5 use a fixed label in the progress header, and all other
                // types use the navigation's identification text.
                title = if (navigate?.politics_type == 4 || navigate?.politics_type == 5) {
                    context.resources.getString(R.string.politics_progress_headtitle, "办理")
                } else {
                    context.resources.getString(
                        R.string.politics_progress_headtitle,
                        navigate.politics_identification
                    )
                }
            }
            return PoliticsDetailTypeHeader(inflate(R.layout.politics_detail_type_header,parent),title )
        } else if (viewType == 5) {
            return PoliticsReplyItemHolder(inflate(R.layout.politics_replyitem, parent), true,navigate)
        } else if (viewType == 3) {
            return PoliticsProgressItemHolder(inflate(R.layout.politics_progressitem, parent))
        } else if (viewType == 6) {
            return PoliticsRaiseHolder(inflate(R.layout.politics_raise, parent),navigate)
        } else {
            // Any other type, such as one from the base getItemViewType, gets an empty plain View
            // so that creation never fails.
            var itemView = View(context)
            return object : RecyclerView.ViewHolder(itemView) {

            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Type 1 is forced for position 0 whatever the item is, so the title holder is updated
        // only when that first item really is an IPoliticsListItem.
        if (holder is PoliticDetailTitleHolder
            && getItem(position) is IPoliticsListItem
        ) {
            holder.updateData(getItem(position) as IPoliticsListItem)
        } else if (holder is PoliticsReplyItemHolder
            && getItem(position) is IPoliticsReplyContent
        ) {
            // Set before updateData so the holder already has the publisher id while it binds this
            // reply.
            holder.currentPoliticsPublishUserId = currentPoliticsPublishUserId
            holder.itemView.setTag(R.id.recyclerItemData, getItem(position))
            holder.updateData(getItem(position) as IPoliticsReplyContent)
        } else if (holder is PoliticsProgressItemHolder &&
            getItem(position) is IPoliticsProgress
        ) {
            // head and tail mark the first and last entries of a run of consecutive progress
            // items; for example, with [title, progress header, progress, progress, reply],
            // position 2 gets head true and tail false, and position 3 gets head false and tail
            // true.
            var head = position == 0 || getItem(position - 1) !is IPoliticsProgress
            var tail = position + 1 >= itemCount
                    || getItem(position + 1) !is IPoliticsProgress
            holder.updateData(getItem(position) as IPoliticsProgress, head, tail)
        } else if (holder is PoliticsRaiseHolder) {
            holder.updateData(getItem(position) as PoliticsAppRaise)
        }

    }

    override fun getItemViewType(position: Int): Int {
        // Checks run in order and the first match wins, so position 0 is always the title, and an
        // item implementing several interfaces gets the earliest matching type.
        if (position == 0) {
            return 1
        } else if (getItem(position) is IPoliticsReplyHeader) {
            return 4
        } else if (getItem(position) is IPoliticsReplyContent) {
            return 5
        } else if (getItem(position) is IPoliticsProgressHeader) {
            return 2
        } else if (getItem(position) is IPoliticsProgress) {
            return 3
        } else if (getItem(position) is PoliticsAppRaise) {
            return 6
        }
        return super.getItemViewType(position)
    }
}
