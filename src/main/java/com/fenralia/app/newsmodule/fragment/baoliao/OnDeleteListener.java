package com.fenralia.app.newsmodule.fragment.baoliao;

import com.fenralia.app.newsmodule.fragment.baoliao.model.LocalMediaWithState;

/**
 * Delete button of a picked media item tapped.
 */
public interface OnDeleteListener {
    void onDelete(LocalMediaWithState localMedia);
}
