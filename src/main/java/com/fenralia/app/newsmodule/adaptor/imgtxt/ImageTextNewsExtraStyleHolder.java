/*
 * Holds the extra image-text style view and adds nothing to BaseExtraStyleViewHolder.
 */
package com.fenralia.app.newsmodule.adaptor.imgtxt;

import android.view.View;

import com.fenralia.app.newsmodule.adaptor.basenews.BaseExtraStyleViewHolder;

public class ImageTextNewsExtraStyleHolder extends BaseExtraStyleViewHolder {
    public ImageTextNewsExtraStyleHolder(View view) {
        super(view);
    }
}
