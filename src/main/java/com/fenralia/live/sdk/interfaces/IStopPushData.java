/*
 * Getter/setter pairs for the figures of a just-ended show, as stopLiveTask hands them to
 * StopPushCallBack.stopPushSuccess.
 */
package com.fenralia.live.sdk.interfaces;

/**
 * The figures of a show that has just ended (visits, likes, gifts, new fans, shares, times).
 */
public interface IStopPushData {
    void setAttention(int attention);

    int getAttention();

    /**
     * Start and end times are longs, while visits and the other counts are ints.
     */
    void setEnd_time(long end_time);

    long getEnd_time();

    void setGroup_id(String group_id);

    String getGroup_id();

    void setId(int id);

    int getId();

    void setPush_url(String push_url);

    String getPush_url();

    void setStart_time(long start_time);

    long getStart_time();

    void setStream_name(String stream_name);

    String getStream_name();

    void setTask_pic(String task_pic);

    String getTask_pic();

    void setTask_title(String task_title);

    String getTask_title();

    void setThumbs_up(int thumbs_up);

    int getThumbs_up();

    void setUser_id(String user_id);

    String getUser_id();

    void setVisits(int visits);

    int getVisits();

    void setVod(String vod);

    String getVod();

    /**
     * The gift, new fans and share counts come as three getters followed by their three setters
     * rather than in pairs.
     */
    int getGift();

    int getNew_fans();

    int getShare();

    void setGift(int gift);

    void setNew_fans(int new_fans);

    void setShare(int share);
}
