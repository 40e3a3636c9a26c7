package com.fenralia.app.cloud.ijkplayersdk.video.inter;

import android.view.View;

/**
 * The collect button of the player was pressed; the two drawables are the button's uncollected and collected
 * images.
 */
public interface CollectionListener {
    void onClick(View view, int normalDrawableId, int checkedDrawableId);
}
