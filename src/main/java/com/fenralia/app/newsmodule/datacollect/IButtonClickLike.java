package com.fenralia.app.newsmodule.datacollect;

/**
 * Records a like (true) or unlike of an article for the data-collection SDK.
 */
public interface IButtonClickLike {
    void collectLike(boolean isLike, String articleId, String channelId);
}
