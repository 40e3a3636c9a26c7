/*
 * Fetches a user's comments page by page. The constructor ties the page's callback to a
 * BaseDataReciverHandler typed for UserCommentDataReciver. getCommentList hands the user id and
 * page number to DataInvokeUtil.user_comment with a fresh UserCommentDataReciver for each request.
 */
package com.fenralia.app.appfactory.utils;

import com.fenralia.app.model.BaseDataReciverHandler;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.utils.BaseDataInvoker;
import com.fenralia.app.newsmodule.model.UserCommentDataReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;

/**
 * Loads one page of the comments a user wrote (GET api/comment/user-comment).
 */
public class UserCommentListDataInvoker extends BaseDataInvoker<UserCommentDataReciver> {

    public UserCommentListDataInvoker(DataInvokeCallBack<UserCommentDataReciver> callBack) {
        dataReciver = new BaseDataReciverHandler<UserCommentDataReciver>(callBack);
    }

    public void getCommentList(String userId, int page) {
        DataInvokeUtil.user_comment(userId, page, dataReciver, new UserCommentDataReciver());
    }
}
