/*
 * Checks a send, then routes it to one of three requests: the community comment API when isSpider
 * is set, the reply API for a reply, or the comment API otherwise. Reply targets stored by
 * setReplyData stay until they are replaced. Each send first releases the previous request's
 * invokers. The outcome of any route reaches the caller's Result, with a toast on failure. destory
 * should be called when the owner goes away.
 */
package com.fenralia.app.newsmodule.view;

import android.content.Context;
import android.text.TextUtils;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.interfaces.ICommentObj;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.model.BaseNewsListDataReciver;
import com.fenralia.app.newsmodule.model.NewsCommentItem;
import com.fenralia.app.newsmodule.model.ReplyCommentItem;
import com.fenralia.app.newsmodule.model.ReplyListHelper;
import com.fenralia.app.newsmodule.utils.CommentPublishInvoker;
import com.fenralia.app.newsmodule.utils.ReplyCommentInvoker;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;

/**
 * What the comment input views share: the comment or reply target and the sending through
 * CommentPublishInvoker (community posts of self-media go to the community comment API).
 */
class CommentSubmitter {
    /** Called with the outcome of a send. */
    interface Result {
        void onResult(boolean success);
    }

    String replyCommentId;
    String replyUserId;
    String replyUserName;
    private CommentPublishInvoker invoker;
    private ReplyCommentInvoker replyInvoker;
    private BaseNewsListDataReciver<BaseMessageReciver> spiderReciver;

    /**
     * Replying to a top comment points at that comment's own id.
     */
    void setReplyData(NewsCommentItem item) {
        replyCommentId = String.valueOf(item.getId());
        replyUserId = item.getUid();
        replyUserName = item.getNickname();
    }

    /**
     * Replying to a reply points at its parent comment, while the user addressed is the reply's
     * author, so the thread stays under the top comment.
     */
    void setReplyData(ReplyCommentItem item) {
        replyCommentId = String.valueOf(item.getParentCid());
        replyUserId = item.getUid();
        replyUserName = item.getNickName();
    }

    /**
     * Sends the comment; false when nothing was sent (not logged in, no text or no target).
     */
    boolean submit(final Context context, ICommentObj target, int type, boolean isReply, boolean isSpider,
                   String accessToken, String content, boolean anonymous, final Result result) {
        // The checks run in order: login first (which opens the login page), then text, then
        // target. Only the text check shows a toast.
        if (!UserInfo.isLogin(context)) {
            LoginUtils.invokeLogin(context);
            return false;
        }
        // Whitespace-only text counts as empty: "   " trims to "" and is refused.
        if (TextUtils.isEmpty(content == null ? null : content.trim())) {
            ToastUtil.show(context, context.getString(R.string.newsbase2_comment_empty));
            return false;
        }
        if (target == null) {
            return false;
        }
        // Releases any earlier request, so only the newest send holds live invokers.
        destory();
        DataInvokeCallBack<BaseMessageReciver> callBack = new DataInvokeCallBack<BaseMessageReciver>() {
            @Override
            public void success(BaseMessageReciver reciver) {
                // A reply with state false shows the server's message, or the generic failure text
                // when the message is empty.
                if (!reciver.state) {
                    ToastUtil.show(context, TextUtils.isEmpty(reciver.message)
                            ? context.getString(R.string.newsbase2_comment_failed) : reciver.message);
                }
                result.onResult(reciver.state);
            }

            @Override
            public void fault(Object errorMsg) {
                ToastUtil.show(context, context.getString(R.string.newsbase2_comment_failed));
                result.onResult(false);
            }
        };
        invoker = new CommentPublishInvoker(callBack);
        // parentId is the stored comment id for replies and null otherwise.
        String parentId = isReply ? replyCommentId : null;
        if (isSpider) {
            spiderReciver = new BaseNewsListDataReciver<>(callBack);
            DataInvokeUtil.publishCommunityComment(String.valueOf(target.getId()), accessToken, content, parentId,
                    isReply ? replyUserId : null, spiderReciver, new BaseMessageReciver());
        } else if (isReply) { // a reply goes to the reply API with the comment it answers
            UserInfo user = UserInfo.getUserInfo(context);
            replyInvoker = new ReplyCommentInvoker(new DataInvokeCallBack<ReplyListHelper>() {
                @Override
                public void success(ReplyListHelper reply) {
                    if (!reply.state) {
                        ToastUtil.show(context, context.getString(R.string.newsbase2_comment_failed));
                    }
                    result.onResult(reply.state);
                }

                @Override
                public void fault(Object errorMsg) {
                    ToastUtil.show(context, context.getString(R.string.newsbase2_comment_failed));
                    result.onResult(false);
                }
            });
            // The reply request takes the signed-in user's avatar, nickname and id from UserInfo,
            // and sends anonymous as "1" or "0".
            replyInvoker.submitReplayComment(context, type, user.getAvatar(), replyCommentId, content, user.getNickname(),
                    String.valueOf(target.getId()), "", replyUserName, replyUserId, user.getUserid(), anonymous ? "1" : "0");
        } else {
            // In this branch isReply is false, so parentId, the reply user id and the reply user
            // name all go as null; anonymous goes as 1 or 0.
            invoker.publishComment(type, content, parentId, target, isReply ? replyUserId : null,
                    isReply ? replyUserName : null, anonymous ? 1 : 0, context);
        }
        // true means a request went out, not that it succeeded.
        return true;
    }

    /**
     * Each field is set to null after release, so calling this twice, or before any send, is
     * harmless.
     */
    void destory() {
        if (replyInvoker != null) {
            replyInvoker.destory();
            replyInvoker = null;
        }
        if (invoker != null) {
            invoker.destory();
            invoker = null;
        }
        if (spiderReciver != null) {
            spiderReciver.dispose();
            spiderReciver = null;
        }
    }
}
