/*
 * Looks up the extra layout view at construction and builds its VideoNewsExtraStyleHolderTag only
 * when initExtraVideoStyle1Holder is called, so extraVideoStyle1Holder stays null until then.
 */
package com.fenralia.app.newsmodule.adaptor.drama;

import android.view.View;

import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.video.vod.VideoNewsExtraStyleHolderTag;

/**
 * Extra (catalog style 1) layout of a drama row; a ViewStub until first used.
 */
public class DramaNewsExtraStyleHolder {
    public View extraVideoStyleLayout1;
    public VideoNewsExtraStyleHolderTag extraVideoStyle1Holder;

    public DramaNewsExtraStyleHolder(View itemView) {
        extraVideoStyleLayout1 = itemView.findViewById(R.id.extraVideoStyleLayout1);
    }

    public void initExtraVideoStyle1Holder() {
        extraVideoStyle1Holder = new VideoNewsExtraStyleHolderTag(extraVideoStyleLayout1);
    }
}
