/*
 * Binds the header row of the live room list, tinting its left background block and its right
 * arrow text with the module theme color when the holder is created.
 */
package com.fenralia.live.component.view.holder.liveroomlist;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.live.component.R;
import com.fenralia.live.component.utils.FenraliaLiveModuleConst;

public class FenraliaLiveRoomListItemHeaderHolder extends RecyclerView.ViewHolder {
    View fenraliaLiveRoomListHeaderLeftBg;
    TextView fenraliaLiveRoomListRightArrow;

    public FenraliaLiveRoomListItemHeaderHolder(View itemView) {
        super(itemView);
        fenraliaLiveRoomListHeaderLeftBg = itemView.findViewById(R.id.fenraliaLiveRoomListHeaderLeftBg);
        fenraliaLiveRoomListRightArrow = itemView.findViewById(R.id.fenraliaLiveRoomListRightArrow);
        // Both colors are read once here, not on bind, so this holder keeps the theme color that
        // was current when it was created.
        fenraliaLiveRoomListHeaderLeftBg.setBackgroundColor(FenraliaLiveModuleConst.ThemeBgColor);
        fenraliaLiveRoomListRightArrow.setTextColor(FenraliaLiveModuleConst.ThemeBgColor);
    }
}
