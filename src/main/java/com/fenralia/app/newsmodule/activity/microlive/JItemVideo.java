/*
 * A view holder for one video row that finds the hamapiImage image and the center_play button once
 * per inflated view, so binding needs no further lookups.
 */
package com.fenralia.app.newsmodule.activity.microlive;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.assembly.views.NetImageViewX;
import com.fenralia.app.newsmodule.R;

public class JItemVideo extends RecyclerView.ViewHolder {
    NetImageViewX hamapiImage;
    public View center_play;

    public JItemVideo(View view) {
        super(view);
        this.hamapiImage = (NetImageViewX) view.findViewById(R.id.hamapiImage);
        this.center_play = view.findViewById(R.id.center_play);
    }
}
