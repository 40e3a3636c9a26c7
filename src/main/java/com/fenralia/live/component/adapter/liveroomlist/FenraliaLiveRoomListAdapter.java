/*
 * Room list adapter whose first row is a header and whose later rows are live room entries.
 * getItemViewType maps position 0 to Header and every other position to Content, and
 * onCreateViewHolder inflates the matching layout. Content holders are built with shareListener
 * and bound to the room item at the same position. As a result, the list item at index 0 sits
 * under the header slot and is not handed to any holder here.
 */
package com.fenralia.live.component.adapter.liveroomlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.live.component.R;
import com.fenralia.live.component.adapter.BaseRecyclerAdapter;
import com.fenralia.live.component.interfaces.ILiveShareListener;
import com.fenralia.live.component.view.holder.liveroomlist.FenraliaLiveRoomListItemHeaderHolder;
import com.fenralia.live.component.view.holder.liveroomlist.FenraliaLiveRoomListItemLiveHolder;
import com.fenralia.live.sdk.interfaces.IFenraliaLiveRoomItem;

import java.util.List;

public class FenraliaLiveRoomListAdapter extends BaseRecyclerAdapter<IFenraliaLiveRoomItem> implements View.OnClickListener {


    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder.
     */
    final static int Header=0;
    final static int Content=1;

    public FenraliaLiveRoomListAdapter(Context mContext) {
        super(mContext);
    }

    public FenraliaLiveRoomListAdapter(List<IFenraliaLiveRoomItem> datas, Context mContext) {
        super(datas, mContext);
    }

    /**
     * Read only when a content holder is created, so it should be set before the rows are first
     * created.
     */
    public ILiveShareListener shareListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         // Stays null only for a view type other than Header or Content, which getItemViewType
         // never returns.
         RecyclerView.ViewHolder viewHolder=null;
         switch (viewType){
             case Header:
                 viewHolder=new FenraliaLiveRoomListItemHeaderHolder(LayoutInflater.from(getContext()).inflate(R.layout.adapter_liveroomlist_headerisliving,parent,false));
                 break;
             case Content:
                 viewHolder=new FenraliaLiveRoomListItemLiveHolder(LayoutInflater.from(getContext()).inflate(R.layout.adapter_liveroomlistitem,parent,false),shareListener);
                 break;
         }
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // The header holder gets nothing beyond the base class tag and click listener.
        if(holder instanceof FenraliaLiveRoomListItemLiveHolder){
            FenraliaLiveRoomListItemLiveHolder fenraliaLiveRoomListItemLiveHolder=(FenraliaLiveRoomListItemLiveHolder)holder;

            fenraliaLiveRoomListItemLiveHolder.setData(getItem(position));


            // Position 3 binds list item 3 and tags the row with 3, so a click on it reports 3.
            fenraliaLiveRoomListItemLiveHolder.itemView.setTag(R.id.fenraliaLiveRecyclerViewItemTag, position);
        }

    }

    @Override
    public int getItemViewType(int position) {
        if(position==0){
            return Header;
        }
        return Content;
    }
}
