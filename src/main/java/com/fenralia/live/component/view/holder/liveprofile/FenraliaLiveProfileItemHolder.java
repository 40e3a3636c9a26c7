/*
 * Binds one profile menu entry to a row view: the constructor looks up the name text and the left
 * icon once, and updateData copies an entry's name and icon into them each time the row is bound.
 */
package com.fenralia.live.component.view.holder.liveprofile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.live.component.R;
import com.fenralia.live.component.adapter.liveprofile.FenraliaLiveProfileListAdapter;

public class FenraliaLiveProfileItemHolder extends RecyclerView.ViewHolder{
    TextView mediacloudprofile_itemname;
    ImageView mediacloudprofile_lefticon;

    public FenraliaLiveProfileItemHolder(@NonNull View itemView) {
        super(itemView);
        mediacloudprofile_itemname=itemView.findViewById(R.id.mediacloudprofile_itemname);
        mediacloudprofile_lefticon=itemView.findViewById(R.id.mediacloudprofile_lefticon);
    }

    /**
     * The entry's funIcon must be a drawable resource id, because it is passed straight to
     * setImageResource.
     */
    public void updateData(FenraliaLiveProfileListAdapter.ProfileFunItem profileFunItem){
        mediacloudprofile_itemname.setText(profileFunItem.funName);
        mediacloudprofile_lefticon.setImageResource(profileFunItem.funIcon);
    }
}
