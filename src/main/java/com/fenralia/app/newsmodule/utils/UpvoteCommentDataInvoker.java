/*
 * Sends comment upvote and delete requests. Both share one receiver built around the constructor's
 * callback, so that callback gets the BaseMessageReciver of either action and cannot tell them
 * apart by itself.
 */
package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.utils.BaseDataInvoker;
import com.fenralia.app.newsmodule.model.BaseNewsListDataReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;

/**
 * Comment actions of the signed-in user: upvote and delete (api/comment/upvote, api/comment/delete).
 */
public class UpvoteCommentDataInvoker extends BaseDataInvoker {

    public UpvoteCommentDataInvoker(DataInvokeCallBack<BaseMessageReciver> callBack) {
        dataReciver = new BaseNewsListDataReciver<>(callBack);
    }

    /**
     * topicId goes with the upvote, while delete needs only the comment and the user.
     */
    public void upvoteComment(String commentId, String topicId, String uid) {
        DataInvokeUtil.upvote_comment(commentId, topicId, uid, dataReciver, new BaseMessageReciver());
    }

    public void deleteComment(String commentId, String uid) {
        DataInvokeUtil.deleteComment(commentId, uid, dataReciver, new BaseMessageReciver());
    }
}
