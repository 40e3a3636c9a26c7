/*
 * Holds push-session data as private fields with getters and setters: push URL, stream name, room
 * and task details, counters and share link. It implements ILivePushResultData, and
 * FenraliaLivePublishWrapper.startPush reads getPush_url to begin pushing. No method other than
 * the setters changes or checks a value, so any field may be null or zero.
 */
package com.fenralia.live.component.model.callback;

import com.fenralia.live.sdk.interfaces.ILivePushResultData;

public class LivePushResultData implements ILivePushResultData {
    private int attention;
    /**
     * Stored as an int here, while LiveRoomDetailData keeps end_time as a long.
     */
    private int end_time;
    private String group_id;
    private int id;
    /**
     * Passed unchanged to TXLivePusher.startPusher, so it must be a complete push address.
     */
    private String push_url; //rtmp://
    private long start_time;
    private String stream_name;
    private String task_pic;
    private String task_title;
    /**
     * thumbs_up and visits are long here but int in LiveRoomDetailData.
     */
    private long thumbs_up;
    private String user_id;
    private long visits;
    /**
     * A single string here, whereas LiveRoomDetailData holds vod as a list of URLs.
     */
    private String vod;
    private String chat_id;
    private String cps_id;
    private String share_url;

    /**
     * Public constant whose value equals its own name, readable without an instance.
     */
    public static final String LiveTask="LiveTask";
    public void setAttention(int attention) {
        this.attention = attention;
    }

    public int getAttention() {
        return attention;
    }

    public void setEnd_time(int end_time) {
        this.end_time = end_time;
    }

    public int getEnd_time() {
        return end_time;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setPush_url(String push_url) {
        this.push_url = push_url;
    }

    public String getPush_url() {
        return push_url;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStream_name(String stream_name) {
        this.stream_name = stream_name;
    }

    public String getStream_name() {
        return stream_name;
    }

    public void setTask_pic(String task_pic) {
        this.task_pic = task_pic;
    }

    public String getTask_pic() {
        return task_pic;
    }

    public void setTask_title(String task_title) {
        this.task_title = task_title;
    }

    public String getTask_title() {
        return task_title;
    }

    public void setThumbs_up(long thumbs_up) {
        this.thumbs_up = thumbs_up;
    }

    public long getThumbs_up() {
        return thumbs_up;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setVisits(long visits) {
        this.visits = visits;
    }

    public long getVisits() {
        return visits;
    }

    public void setVod(String vod) {
        this.vod = vod;
    }

    @Override
    public String getVod() {
        return vod;
    }

    public void setChat_id(String chat_id) {
        this.chat_id = chat_id;
    }

    public String getChat_id() {
        return chat_id;
    }

    public void serCps_id(String cps_id) {
        this.cps_id = cps_id;
    }

    public String getCps_id() {
        return cps_id;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }
}
