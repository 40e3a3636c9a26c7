package com.fenralia.app.newsmodule.datacollect;

/**
 * Records a posted comment (and the user replied to) for the data-collection SDK.
 */
public interface IButtonClickComment {
    void collectComment(String comment, String beReplyUserName, String beReplyUserId);
}
