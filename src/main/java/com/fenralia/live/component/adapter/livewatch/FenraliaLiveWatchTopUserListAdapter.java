/*
 * Avatar list adapter. Each item carries a local image resource id, an avatar URL, or neither, and
 * binding picks one image source for the holder's icon view. The base class bind runs first, so
 * the row is tagged with its position and wired to the click listener before the image is chosen.
 */
package com.fenralia.live.component.adapter.livewatch;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.live.component.R;
import com.fenralia.live.component.adapter.BaseRecyclerAdapter;
import com.fenralia.live.component.utils.GlideUtils;
import com.fenralia.live.component.view.holder.livewatch.FenraliaLiveWatchTopUserItemHolder;

public class FenraliaLiveWatchTopUserListAdapter extends BaseRecyclerAdapter<FenraliaLiveWatchTopUserListAdapter.WatchUserInfo> {

    /**
     * Either field may be left unset: a resId of 0 and a null or empty avatar both count as
     * absent.
     */
    public static class WatchUserInfo{
        public int resId;

        public String avatar;
    }

    public FenraliaLiveWatchTopUserListAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FenraliaLiveWatchTopUserItemHolder fenraliaLiveWatchTopUserItemHolder= new FenraliaLiveWatchTopUserItemHolder(LayoutInflater.from(getContext()).inflate(R.layout.mediacloudlive_watchtop_useritem,parent,false));

        return fenraliaLiveWatchTopUserItemHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        WatchUserInfo watchUserInfo=getItem(position);

        // When resId is above 0 it wins over the avatar URL. When neither is set, the default user
        // icon is shown.
        if(watchUserInfo.resId>0){
            ((FenraliaLiveWatchTopUserItemHolder)holder).fenraliaLiveWatchUserItemIcon.setImageResource(watchUserInfo.resId);
        }else if(!TextUtils.isEmpty(watchUserInfo.avatar)){
            // URL images load through GlideUtils, with the default user icon drawable passed in
            // the same call.
            GlideUtils.loadUrl(watchUserInfo.avatar,((FenraliaLiveWatchTopUserItemHolder)holder).fenraliaLiveWatchUserItemIcon,null, ContextCompat.getDrawable(getContext(),R.mipmap.fenralia_live_defaultusericon));
        }else{
            ((FenraliaLiveWatchTopUserItemHolder)holder).fenraliaLiveWatchUserItemIcon.setImageResource(R.mipmap.fenralia_live_defaultusericon);
        }
    }
}
