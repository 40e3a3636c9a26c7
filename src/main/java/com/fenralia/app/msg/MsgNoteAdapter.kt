/*
 * Lists notice messages. A tap on an item expands or collapses its summary. On an unread item, the
 * tap also marks it read locally and sends getMsgNoteDetail with its msg_id and user_id. The
 * holder renders title, summary and time, taking line count from the item's toggle and title
 * colour from is_read.
 */
package com.fenralia.app.msg

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.utils.RxUtils

class MsgNoteAdapter(context: Context) : BaseRecyclerAdapterX<MsgNoteItem>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflate = inflate(R.layout.msgnote_item, parent)
        return MsgNoteItemHolder(inflate)
    }

    override fun onItemClick(position: Int, item: MsgNoteItem) {
        super.onItemClick(position, item)
        // toggle is stored on the item, not the holder, so the expanded state survives view
        // recycling. notifyDataSetChanged rebinds every row so setData applies the new maxLines.
        item.toggle = !item.toggle
        notifyDataSetChanged()
        if (item.is_read != 1) {
            // is_read is set before the request and is not changed by the result. A later tap on
            // the same item sends no second request, even if this one failed.
            item.is_read = 1
            notifyDataSetChanged()
            // The stream passes through RxUtils.schedulersTransformer before subscribing. Both the
            // response and any error are only logged under APPTAG.
            DataInvokeUtil.getLanmeLorApi().getMsgNoteDetail(item.msg_id, item.user_id).compose(RxUtils.schedulersTransformer()).subscribe({
                Log.w("APPTAG", "" + it)
            }, {
                Log.w("APPTAG", "" + it)
            })
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (holder is MsgNoteItemHolder) {
            holder.setData(getItem(position))
        }
    }

    class MsgNoteItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var time: TextView = itemView.findViewById(R.id.time)
        var title: TextView = itemView.findViewById(R.id.title)
        var summary: TextView = itemView.findViewById(R.id.summary)

        fun setData(item: MsgNoteItem) {
            title.text = item.message_title
            summary.text = item.message_content
            time.text = item.create_time_format
            if (item.toggle) {
                // Expanded items show the whole summary, and collapsed ones are cut to two lines.
                summary.maxLines = Int.MAX_VALUE
            } else {
                summary.maxLines = 2
            }
            // Both branches set a colour, so a recycled holder never keeps the previous item's
            // read or unread colour.
            if (item.is_read == 1) {
                title.setTextColor(0xFF999999.toInt())
            }else{
                title.setTextColor(0xFF333333.toInt())
            }
        }

    }

}
