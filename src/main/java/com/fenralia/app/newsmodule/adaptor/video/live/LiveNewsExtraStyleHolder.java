/*
 * Looks up the two extra-style layouts of a live row once, in the constructor. The matching
 * LiveNewsExtraStyle1LayoutHolder or LiveNewsExtraStyle2LayoutHolder is built only when its init
 * method is called.
 */
package com.fenralia.app.newsmodule.adaptor.video.live;

import android.view.View;

import com.fenralia.app.newsmodule.R;

/**
 * Extra (catalog style) layouts of a live row: style 1 and style 2, each a ViewStub until first
 * used.
 */
public class LiveNewsExtraStyleHolder {
    public View extraLiveStyle1Layout;
    public View extraLiveStyle2Layout;
    /**
     * Both holder fields stay null until the matching init method runs, so callers must call it
     * before reading them.
     */
    public LiveNewsExtraStyle1LayoutHolder extraStyle1LayoutHolder;
    public LiveNewsExtraStyle2LayoutHolder extraStyle2LayoutHolder;

    public LiveNewsExtraStyleHolder(View itemView) {
        extraLiveStyle1Layout = itemView.findViewById(R.id.extraLiveStyle1Layout);
        extraLiveStyle2Layout = itemView.findViewById(R.id.extraLiveStyle2Layout);
    }

    public void initExtraStyle1LayoutHolder() {
        // Wraps whatever view extraLiveStyle1Layout holds at the time of the call; each call
        // replaces the previous holder.
        extraStyle1LayoutHolder = new LiveNewsExtraStyle1LayoutHolder(extraLiveStyle1Layout);
    }

    public void initExtraStyle2LayoutHolder() {
        extraStyle2LayoutHolder = new LiveNewsExtraStyle2LayoutHolder(extraLiveStyle2Layout);
    }
}
