/*
 * Loads one page of replies to a comment and passes the parsed ReplyListHelper to the callback
 * through a BaseDataReciverHandler. getReplyCommentList serves news comments and also takes the
 * user id and a type. getCommunityReplyCommentList serves community comments with only the comment
 * id and page.
 */
package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.model.BaseDataReciverHandler;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.utils.BaseDataInvoker;
import com.fenralia.app.newsmodule.model.ReplyListHelper;
import com.fenralia.app.reslib.util.DataInvokeUtil;

/**
 * Loads the replies of one comment page by page: api/comment/reply-list/{commentId} for news
 * comments, api/community/comment/{commentId}/reply for self-media (community) comments.
 */
public class ReplyCommentListDataInvoker extends BaseDataInvoker<ReplyListHelper> {

    public ReplyCommentListDataInvoker(DataInvokeCallBack<ReplyListHelper> callBack) {
        dataReciver = new BaseDataReciverHandler<>(callBack);
    }

    public void getReplyCommentList(String uid, int type, String commentId, int page) {
        // The page number is sent as a string, and each call parses into a new ReplyListHelper.
        DataInvokeUtil.getReplyCommentList(uid, type, commentId, String.valueOf(page), dataReciver, new ReplyListHelper());
    }

    public void getCommunityReplyCommentList(String commentId, int page) {
        DataInvokeUtil.getCommunityReplyCommentList(commentId, String.valueOf(page), null, null, dataReciver, new ReplyListHelper());
    }
}
