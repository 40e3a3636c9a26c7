package com.fenralia.app.newsmodule.datacollect;

/**
 * Records a follow (true) or unfollow of a media account for the data-collection SDK.
 */
public interface IButtonClickAttention {
    void collectAttention(boolean isAttention, String mediaId, String mediaName);
}
