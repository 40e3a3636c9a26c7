package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.model.news.ArticleItem;

/**
 * Shared state of the comment long-press menu: the article being commented on and whether the
 * pressed comment is already praised (pKey = its issupport flag).
 */
public class CommentPopFactroy {
    public static ArticleItem articleItem;
    private static CommentPopFactroy instance;

    /** issupport of the pressed comment (1 = praised by the user). */
    public int pKey;

    public static synchronized CommentPopFactroy getInstance() {
        if (instance == null) {
            instance = new CommentPopFactroy();
        }
        return instance;
    }

    /**
     * The actions of the comment menu.
     */
    public interface OnSelectListener {
        void onReply();

        void onPraise();

        void onCopy();

        void onShare();

        void onSharePoster();

        void onDelete();
    }
}
