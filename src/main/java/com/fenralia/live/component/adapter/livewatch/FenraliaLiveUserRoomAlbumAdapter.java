/*
 * Adapter for a grid of room album entries. Each row is inflated from the album item layout and
 * bound to the room detail at its position, after the base class has tagged the row and attached
 * the click listener that reports that position.
 */
package com.fenralia.live.component.adapter.livewatch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.live.component.R;
import com.fenralia.live.component.adapter.BaseRecyclerAdapter;
import com.fenralia.live.component.view.holder.livewatch.FenraliaLiveRoomAlbumItemHolder;
import com.fenralia.live.sdk.interfaces.ILiveRoomDetail;

public class FenraliaLiveUserRoomAlbumAdapter extends BaseRecyclerAdapter<ILiveRoomDetail> {
    public FenraliaLiveUserRoomAlbumAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FenraliaLiveRoomAlbumItemHolder(LayoutInflater.from(getContext()).inflate(R.layout.live_adapter_livealbum_item,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        FenraliaLiveRoomAlbumItemHolder fenraliaLiveRoomAlbumItemHolder=(FenraliaLiveRoomAlbumItemHolder)holder;

        // The list index equals the adapter position, with no header offset; the holder fills in
        // the views.
        fenraliaLiveRoomAlbumItemHolder.setData(getItem(position));
    }
}
