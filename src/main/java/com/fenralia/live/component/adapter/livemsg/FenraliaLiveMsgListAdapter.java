/*
 * Chat message list adapter. It inflates one row layout per message. Each bind gives the holder
 * the message entity at that position, after the base class has tagged the row with its position
 * and attached the row click listener.
 */
package com.fenralia.live.component.adapter.livemsg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.im.sdk.model.FenraliaIMMsgEntity;
import com.fenralia.live.component.R;
import com.fenralia.live.component.adapter.BaseRecyclerAdapter;
import com.fenralia.live.component.view.holder.livemsg.FenraliaLiveMsgListItemHolder;

public class FenraliaLiveMsgListAdapter extends BaseRecyclerAdapter<FenraliaIMMsgEntity> {
    public FenraliaLiveMsgListAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.mediacloudlive_msg_item, parent, false);

        FenraliaLiveMsgListItemHolder msgListItemHolder = new FenraliaLiveMsgListItemHolder(contentView);

        return msgListItemHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        FenraliaLiveMsgListItemHolder msgListItemHolder = (FenraliaLiveMsgListItemHolder) holder;

        // The holder does all the drawing; the adapter only picks the entity by position, and
        // getItem gives null past the end of the list.
        msgListItemHolder.setMsg(getItem(position));

    }
}
