/*
 * Notice list adapter over plain strings that inflates one row layout per item. Binding does only
 * the base class work of tagging the position and wiring the row click, so the strings are never
 * passed to the holder here.
 */
package com.fenralia.live.component.adapter.livenotice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.live.component.R;
import com.fenralia.live.component.adapter.BaseRecyclerAdapter;
import com.fenralia.live.component.view.holder.livenotice.FenraliaLiveNoticeItemHolder;

public class FenraliaLiveNoticeListAdapter extends BaseRecyclerAdapter<String> {
    public FenraliaLiveNoticeListAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FenraliaLiveNoticeItemHolder(LayoutInflater.from(getContext()).inflate(R.layout.adapter_livenoticitem,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only the position tag and the click listener are set; what the row shows comes from the
        // inflated layout alone.
        super.onBindViewHolder(holder, position);

    }
}
