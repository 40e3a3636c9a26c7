/*
 * Adapter for a list of profile function entries, each an icon and a name given as ints and drawn
 * by a profile item holder. The adapter sets itself as each row's click listener when the holder
 * is created. The base bind then finds a listener already present and leaves it. Clicks go through
 * the inherited onClick, which reports the tagged position to the ItemClickListener.
 */
package com.fenralia.live.component.adapter.liveprofile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.live.component.R;
import com.fenralia.live.component.adapter.BaseRecyclerAdapter;
import com.fenralia.live.component.view.holder.liveprofile.FenraliaLiveProfileItemHolder;

import java.util.List;

public class FenraliaLiveProfileListAdapter extends BaseRecyclerAdapter<FenraliaLiveProfileListAdapter.ProfileFunItem> implements View.OnClickListener {

    /**
     * Plain value pair; the holder gets the whole object through updateData.
     */
    public static class ProfileFunItem{
        /**
         * 功能图标
         */
        public  int funIcon;
        /**
         * 功能名称
         */
        public  int funName;

        public ProfileFunItem(int funIcon,int funName){
            this.funIcon=funIcon;
            this.funName=funName;
        }
    }

    public FenraliaLiveProfileListAdapter(Context mContext) {
        super(mContext);
    }


    /**
     * The given list becomes the adapter's backing list directly.
     */
    public FenraliaLiveProfileListAdapter(List<ProfileFunItem> datas, Context mContext) {
        super(datas, mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FenraliaLiveProfileItemHolder fenraliaLiveProfileItemHolder= new FenraliaLiveProfileItemHolder(LayoutInflater.from(getContext()).inflate(R.layout.mediacloudlive_profileitem,parent,false));

        // Set once per created holder, not per bind; the position tag written on each bind keeps
        // the reported position current.
        fenraliaLiveProfileItemHolder.itemView.setOnClickListener(this);

        return fenraliaLiveProfileItemHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        FenraliaLiveProfileItemHolder fenraliaLiveProfileItemHolder=(FenraliaLiveProfileItemHolder)holder;

        fenraliaLiveProfileItemHolder.updateData(getItem(position));

    }

}
