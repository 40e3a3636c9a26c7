package com.fenralia.app.newsmodule.adaptor.microlive;

import android.view.View;

/**
 * Default list row of a micro-live item (the news row with image, title and meta line, in the
 * server's micro-live list style).
 */
public class MicroLiveStyleHolder extends MicroLiveDefaultStyleHolder {
    public MicroLiveStyleHolder(View itemView) {
        super(itemView);
    }
}
