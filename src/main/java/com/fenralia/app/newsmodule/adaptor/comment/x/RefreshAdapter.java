package com.fenralia.app.newsmodule.adaptor.comment.x;

/**
 * Lets a comment row tell its adapter that it is the header of a reply list, or ask it to redraw.
 */
public interface RefreshAdapter {
    void onRefreshData();

    void isReplyListHeader(boolean isHeader);
}
