package com.fenralia.app.newsmodule.fragment.baoliao;

/**
 * A tip-off list or grid item tapped at the given position.
 */
public interface OnItemClickListener {
    void onClick(int position);
}
