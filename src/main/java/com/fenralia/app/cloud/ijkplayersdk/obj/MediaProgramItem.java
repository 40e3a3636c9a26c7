package com.fenralia.app.cloud.ijkplayersdk.obj;

/**
 * A programme of a live channel's programme list; times as "yyyy-MM-dd HH:mm:ss".
 */
public interface MediaProgramItem {
    String getName();

    String getStarttime();

    String getEndtime();
}
