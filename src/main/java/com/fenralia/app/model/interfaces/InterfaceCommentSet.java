package com.fenralia.app.model.interfaces;

/**
 * A detail page that shows the comment count in its bottom bar; its content fragment sets the
 * count once the article is loaded.
 */
public interface InterfaceCommentSet {
    void setCommmentNum(long commentNum);
}
