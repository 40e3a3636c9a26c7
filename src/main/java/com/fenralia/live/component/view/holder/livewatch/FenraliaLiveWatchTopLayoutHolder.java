package com.fenralia.live.component.view.holder.livewatch;

import android.view.View;

import com.fenralia.live.component.adapter.livewatch.FenraliaLiveWatchTopUserListAdapter;
import com.fenralia.live.component.utils.ViewUtils;

/**
 * Top bar of the watch page: the anchor's part (base holder) plus the row of viewers' avatars.
 */
public class FenraliaLiveWatchTopLayoutHolder extends FenraliaLiveBaseWatchTopLayoutHolder {
    FenraliaLiveWatchTopUserListAdapter topUserListAdapter;

    public FenraliaLiveWatchTopLayoutHolder(View itemView) {
        super(itemView);
    }

    /** Sets up the viewers' row (horizontal); the viewers are added as they become known. */
    public void setTopUserItemList() {
        if (fenraliaLiveWatchTopUserList == null) {
            return;
        }
        if (topUserListAdapter == null) {
            topUserListAdapter = new FenraliaLiveWatchTopUserListAdapter(itemView.getContext());
            fenraliaLiveWatchTopUserList.setLayoutManager(ViewUtils.generateRecyclerLinearLayoutManager(itemView.getContext(), false));
            fenraliaLiveWatchTopUserList.setAdapter(topUserListAdapter);
        }
        topUserListAdapter.notifyDataSetChanged();
    }
}
