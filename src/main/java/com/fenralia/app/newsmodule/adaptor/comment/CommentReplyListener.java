package com.fenralia.app.newsmodule.adaptor.comment;

import com.fenralia.app.newsmodule.model.NewsCommentItem;
import com.fenralia.app.newsmodule.model.ReplyCommentItem;

/**
 * Told when the user wants to reply to a comment or to a reply.
 */
public interface CommentReplyListener {
    void onCommentReply(NewsCommentItem item);

    void onCommentReply(ReplyCommentItem item);
}
