package com.fenralia.live.sdk.interfaces;

/**
 * The show the server opened for an anchor: its id, the RTMP push address and the chat group.
 */
public interface ILivePushResultData extends IShareItem {
    int getId();

    String getUser_id();

    String getGroup_id();

    String getPush_url();

    String getChat_id();

    String getVod();
}
