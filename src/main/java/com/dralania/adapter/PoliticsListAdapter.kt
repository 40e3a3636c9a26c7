package com.dralania.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX
import com.fenralia.app.newsmodule.model.AddHistoryParamsData
import com.fenralia.app.newsmodule.utils.HistoryInvoker
import com.fenralia.app.reslib.interfaces.ICatalogNav
import com.fenralia.app.reslib.util.JiNanTenant
import com.fenralia.app.user.model.UserInfo
import com.dralania.activity.PoliticsItemDetailActivity
import com.dralania.holder.list.PoliticsListItemEmptySearchHolder
import com.dralania.holder.list.PoliticsListItemHolderBase
import com.dralania.holder.list.PoliticsListItemTopSearchNavHolder
import com.dralania.holder.list.PoliticsListRichMediaHolder
import com.dralania.model.IPoliticsItemHolder
import com.dralania.model.IPoliticsListItem

class PoliticsListAdapter(
    context: Context,
    var navigate: ICatalogNav,
    var style: Int
) : BaseRecyclerAdapterX<IPoliticsListItem>(context) {

    var historyInvoker: HistoryInvoker? = null
    /**
     * Read only when a holder is created and when the detail screen is opened, so changing it
     * later does not affect holders that already exist.
     */
    var fromUserCenter: Boolean = false
    var authorId: String? = ""
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // For this tenant, type 2 gets no rich media holder and falls through to the base item
        // layout, while types 3 and 4 behave the same in both branches.
        if(JiNanTenant.isJiNanQunCheng(context)){
            if(viewType==3){
                var holder = PoliticsListItemTopSearchNavHolder.newInstance(parent)
                holder.setTopNav(style)
                return holder
            }else if(viewType == 4){

                    return PoliticsListItemEmptySearchHolder.newInstance(parent)

            }else{
                return PoliticsListItemHolderBase(
                    inflate(
                        R.layout.politics_list_baseitem,
                        parent
                    ), fromUserCenter
                )
            }
        }else{
            if(viewType==2){
                return PoliticsListRichMediaHolder(
                    inflate(
                        R.layout.politics_list_picitem,
                        parent
                    ), fromUserCenter
                )
            }else if(viewType == 3){
                var holder = PoliticsListItemTopSearchNavHolder.newInstance(parent)
                holder.setTopNav(style)
                return holder
            }else if(viewType == 4){

                return PoliticsListItemEmptySearchHolder.newInstance(parent)

            }else{
                // Outside that tenant, the base item uses the `_cp` layout variant instead of
                // politics_list_baseitem.
                return PoliticsListItemHolderBase(
                    inflate(
                        R.layout.politics_list_baseitem_cp,
                        parent
                    ), fromUserCenter
                )
            }
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (holder is IPoliticsItemHolder) {
            holder.updateData(getItem(position) as IPoliticsListItem, navigate)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The item's own contentType is the view type, so it must match the values handled above;
        // any unmatched value gets the base item holder.
        return getItem(position).contentType
    }

    override fun onClick(v: View) {
        super.onClick(v)
        val tag = v.getTag(R.id.recyclerItemTag)
        // The clicked position is read from the view's recyclerItemTag, and a missing tag falls
        // back to position 0.
        var itemData = getItem(tag as Int? ?: 0)
        var id = itemData.getId()
        PoliticsItemDetailActivity.startActivity(
            id,
            context,
            fromUserCenter,
            itemData.shareUrl,
            authorId,
            navigate
        )

        //write history
        if (historyInvoker == null) historyInvoker = HistoryInvoker()
        // History is written only for a logged-in user and only after the detail screen has
        // already been started, so the screen opens even when no history is recorded.
        if (UserInfo.getUserInfo(getContext()!!).isLogin) {
            val historyData = AddHistoryParamsData()
            historyData.source = 20
            historyData.source_id = itemData.getId()
            historyData.summary = itemData.content
            historyData.title = itemData.title
            // source is the number 20, while type carries the same value as the string "20".
            historyData.type = 20.toString() + ""
            historyData.url = itemData.shareUrl
            historyData.logo = ""
            // The history entry is sent under the current user's id, with a new callback instance
            // on every click.
            historyInvoker?.addHistory(
                UserInfo.getUserInfo(getContext()!!).userid,
                historyData,
                PoliticsListAdapterOnClickCallback() as HistoryInvoker.AddHistoryCallback
            )
        }
    }
}
