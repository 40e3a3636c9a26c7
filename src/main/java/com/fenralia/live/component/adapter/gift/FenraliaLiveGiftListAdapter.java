/*
 * Gift list adapter that tracks one selected gift by index and redraws every row when the
 * selection changes. Each bind marks the holder selected when its position equals selectedIndex,
 * then hands it the gift model and the context. A tap on the row view goes through onClick: the
 * base class reports the tap to the ItemClickListener first, then the selection moves. A tap on
 * the holder's constraintLayout only moves the selection.
 */
package com.fenralia.live.component.adapter.gift;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.live.component.R;
import com.fenralia.live.component.adapter.BaseRecyclerAdapter;
import com.fenralia.live.component.model.callback.GiftModel;
import com.fenralia.live.component.view.holder.giftlist.FenraliaLiveGiftListHolder;

public class FenraliaLiveGiftListAdapter extends BaseRecyclerAdapter<GiftModel.GoodsListBean> {

    public FenraliaLiveGiftListAdapter(Context mContext) {
        super(mContext);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FenraliaLiveGiftListHolder(LayoutInflater.from(getContext()).inflate(R.layout.mediacloudlive_giftlistitem,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        FenraliaLiveGiftListHolder giftListHolder=(FenraliaLiveGiftListHolder) holder;

        // After a tap on position 2, selectedIndex is 2, so only that row binds as selected.
        giftListHolder.setSelected(selectedIndex==position);

        giftListHolder.setGiftItemRes(getItem(position),getContext());

        // A new listener is made on every bind and replaces the one from this holder's previous
        // bind.
        giftListHolder.constraintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position;
                // The tag is read from the clicked layout itself, and the position falls back to 0
                // when that view carries no tag.
                if (v.getTag(R.id.fenraliaLiveRecyclerViewItemTag) != null) {
                    position = (int) v.getTag(R.id.fenraliaLiveRecyclerViewItemTag);
                } else {
                    position = 0;
                }

                selectedIndex=position;

                // A full refresh so the row that was selected before is rebound as unselected too.
                FenraliaLiveGiftListAdapter.this.notifyDataSetChanged();
            }
        });
    }

    /**
     * -1 means nothing is selected, since no position ever equals it.
     */
    public int selectedIndex=-1;
    @Override
    public void onClick(View v) {
        // The listener is called before selectedIndex changes, so during the callback it still
        // holds the previous selection.
        super.onClick(v);

        int position;
        if (v.getTag(R.id.fenraliaLiveRecyclerViewItemTag) != null) {
            position = (int) v.getTag(R.id.fenraliaLiveRecyclerViewItemTag);
        } else {
            position = 0;
        }

        selectedIndex=position;

        FenraliaLiveGiftListAdapter.this.notifyDataSetChanged();
    }
}
