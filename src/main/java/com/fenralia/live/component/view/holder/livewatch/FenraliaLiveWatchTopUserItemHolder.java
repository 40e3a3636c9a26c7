/*
 * Holds one item view of the viewers' row and looks up its avatar image once. Binding can then set
 * the picture without searching the view again.
 */
package com.fenralia.live.component.view.holder.livewatch;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.live.component.R;

/**
 * One viewer's avatar in the watch page's top bar.
 */
public class FenraliaLiveWatchTopUserItemHolder extends RecyclerView.ViewHolder {
    public ImageView fenraliaLiveWatchUserItemIcon;

    public FenraliaLiveWatchTopUserItemHolder(View itemView) {
        super(itemView);
        // This is null if the item layout has no view with this id.
        fenraliaLiveWatchUserItemIcon = itemView.findViewById(R.id.fenraliaLiveWatchUserItemIcon);
    }
}
