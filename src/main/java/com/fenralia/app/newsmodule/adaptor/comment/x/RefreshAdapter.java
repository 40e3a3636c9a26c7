package com.fenralia.app.newsmodule.adaptor.comment.x;

/**
 * Lets a comment row tell its adapter that it is the header of a reply list.
 */
public interface RefreshAdapter {
    void isReplyListHeader(boolean isHeader);
}
