package com.fenralia.live.sdk.interfaces;

/**
 * What a live share needs: title, picture and link of the show.
 */
public interface IShareItem {
    String getTask_title();

    String getTask_pic();

    String getShare_url();
}
