package com.fenralia.app.newsmodule.datacollect;

/**
 * The button events a detail page reports: like, comment, follow and share (forward).
 */
public interface IButtonClickDataCollect extends IButtonClickLike, IButtonClickComment, IButtonClickAttention {
    void collectForward(String channelId, String channelName, String shareType, String shareContent, String shareMsg, String articleId);

    void initButtonClick();
}
