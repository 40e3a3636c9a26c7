/*
 * Collects the six strings a shared comment poster needs into one plain holder. The two comment
 * overloads read the content, creation time, nickname and avatar from a news comment or a reply.
 * They pass these, with the article title and url, to the six-argument factory, which sets each
 * field once.
 */
package com.fenralia.app.newsmodule.adaptor.comment;

import com.fenralia.app.newsmodule.model.NewsCommentItem;
import com.fenralia.app.newsmodule.model.ReplyCommentItem;

/**
 * What a comment poster shows: the article (title, url) and the comment (author, date, text).
 */
public class ShareCommentItem {
    public String title;
    public String url;
    public String comment;
    public String publishDate;
    public String userName;
    public String userIcon;

    public static ShareCommentItem create(String title, String url, String comment, String publishDate,
                                          String userName, String userIcon) {
        ShareCommentItem item = new ShareCommentItem();
        item.title = title;
        item.url = url;
        item.comment = comment;
        item.publishDate = publishDate;
        item.userName = userName;
        item.userIcon = userIcon;
        return item;
    }

    /**
     * commentItem must be non-null, since its getters are called without a check; null values from
     * it are stored in the fields as they are.
     */
    public static ShareCommentItem create(NewsCommentItem commentItem, String title, String url) {
        return create(title, url, commentItem.getContent(), commentItem.getCreated(), commentItem.getNickname(),
                commentItem.getAvatar());
    }

    public static ShareCommentItem create(ReplyCommentItem commentItem, String title, String url) {
        return create(title, url, commentItem.getContent(), commentItem.getCreate(), commentItem.getNickName(),
                commentItem.getAvatar());
    }
}
