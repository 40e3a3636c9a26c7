/*
 * Fetches pages of comments through DataInvokeUtil and parses each reply into a new
 * CommentListDataReciver for the callback that the constructor wraps. Article comments take a type
 * argument and community comments do not.
 */
package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.utils.BaseDataInvoker;
import com.fenralia.app.newsmodule.model.BaseNewsListDataReciver;
import com.fenralia.app.newsmodule.model.CommentListDataReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;

/**
 * Loads pages of comments of an article (api/comment/{id}) or of a community post
 * (api/community/{id}/comment) into a CommentListDataReciver.
 */
public class CommentListDataInvoker extends BaseDataInvoker {
    /** Comment type of plain articles. */
    public static final int DEFAULT_TYPE = 1;

    public CommentListDataInvoker(DataInvokeCallBack<CommentListDataReciver> callBack) {
        dataReciver = new BaseNewsListDataReciver<>(callBack);
    }

    public void getCommentList(int type, String id, int page, String uid) {
        // Each call parses into its own new CommentListDataReciver.
        DataInvokeUtil.getCommentList(type, id, page, uid, dataReciver, new CommentListDataReciver());
    }

    public void getCommentList(String id, int page, String uid) {
        // Sends the same request with type 1, the plain-article type.
        getCommentList(DEFAULT_TYPE, id, page, uid);
    }

    public void getCommunityCommentList(String id, int page) {
        // The page number is sent as a string, and the last two request arguments are left null.
        DataInvokeUtil.getCommunityCommentList(id, "" + page, null, null, dataReciver, new CommentListDataReciver());
    }
}
