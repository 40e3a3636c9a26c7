package com.fenralia.live.sdk.interfaces;

import java.util.List;

/**
 * Detail of one live show (task): where to pull it while live, the replay addresses once ended, its chat
 * group and the pay (cps) id of its gifts.
 */
public interface ILiveRoomDetail<T extends IPull_url, Vod extends IVod_url> extends IShareItem {
    int getId();

    String getGroup_id();

    String getUser_id();

    String getTask_title();

    String getTask_pic();

    long getStart_time();

    /** 0 while the show is live. */
    long getEnd_time();

    int getThumbs_up();

    int getVisits();

    /** 0 landscape, 1 portrait. */
    int getDirection();

    T getPull_url();

    List<String> getVod();

    String getChat_id();

    String getTaskNotice();

    String getCps_Id();

    String getShare_url();
}
