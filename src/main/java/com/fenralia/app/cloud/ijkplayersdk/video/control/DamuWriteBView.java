package com.fenralia.app.cloud.ijkplayersdk.video.control;

import android.view.View;

/**
 * The bar for writing a danmaku comment over the player, shown while danmaku is switched on.
 */
public class DamuWriteBView {
    private final View view;

    public DamuWriteBView(View view) {
        this.view = view;
    }

    public void show() {
        view.setVisibility(View.VISIBLE);
    }

    public void hide() {
        view.setVisibility(View.GONE);
    }
}
