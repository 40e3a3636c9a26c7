/*
 * Holds one push session's details through IStopPushData accessors: identity and title fields,
 * start and end times, the push address and stream name, plus several int counters.
 * StopLivePushResult carries it as its payload. Every accessor is a plain read or write with no
 * checks, so unset Strings read as null and unset counters read as zero.
 */
package com.fenralia.live.component.model.callback;

import com.fenralia.live.sdk.interfaces.IStopPushData;

public class StopLivePushData implements IStopPushData {

    /**
     * id is an int, while user_id and group_id are Strings.
     */
    private int id ;
    private String task_title ;
    private String task_pic ;
    private String user_id ;
    /**
     * start_time and end_time are longs, like those in LiveRoomItem, so values can be copied
     * between the two classes without narrowing.
     */
    private long start_time ;
    private long end_time ;
    private String push_url ;
    private String stream_name ;
    /**
     * visits is an int here but a long in LiveRoomItem, so copying from that class needs a cast
     * that truncates counts above Integer.MAX_VALUE.
     */
    private int visits ;
    private int thumbs_up ;
    private String group_id ;
    private String vod;
    /**
     * attention, gift, new_fans and share are int counters that stay at 0 when never set.
     */
    private int attention;
    private int gift;
    private int new_fans;
    private int share;


    @Override
    public void setAttention(int attention) {
        this.attention = attention;
    }


    @Override
    public int getAttention() {
        return attention;
    }

    @Override
    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    @Override
    public long getEnd_time() {
        return end_time;
    }

    @Override
    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    @Override
    public String getGroup_id() {
        return group_id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setPush_url(String push_url) {
        this.push_url = push_url;
    }

    @Override
    public String getPush_url() {
        return push_url;
    }

    @Override
    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    @Override
    public long getStart_time() {
        return start_time;
    }

    @Override
    public void setStream_name(String stream_name) {
        this.stream_name = stream_name;
    }

    @Override
    public String getStream_name() {
        return stream_name;
    }

    @Override
    public void setTask_pic(String task_pic) {
        this.task_pic = task_pic;
    }

    @Override
    public String getTask_pic() {
        return task_pic;
    }

    @Override
    public void setTask_title(String task_title) {
        this.task_title = task_title;
    }

    @Override
    public String getTask_title() {
        return task_title;
    }

    @Override
    public void setThumbs_up(int thumbs_up) {
        this.thumbs_up = thumbs_up;
    }

    @Override
    public int getThumbs_up() {
        return thumbs_up;
    }

    @Override
    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    @Override
    public String getUser_id() {
        return user_id;
    }

    @Override
    public void setVisits(int visits) {
        this.visits = visits;
    }

    @Override
    public int getVisits() {
        return visits;
    }

    @Override
    public void setVod(String vod) {
        this.vod = vod;
    }

    @Override
    public String getVod() {
        return vod;
    }

    /**
     * The getters for gift, new_fans and share come before their setters. The order has no effect,
     * and each pair reads and writes the same field.
     */
    @Override
    public int getGift() {
        return this.gift;
    }

    @Override
    public int getNew_fans() {
        return this.new_fans;
    }

    @Override
    public int getShare() {
        return this.share;
    }

    @Override
    public void setGift(int gift) {
        this.gift = gift;
    };

    @Override
    public void setNew_fans(int new_fans) {
        this.new_fans = new_fans;
    };

    @Override
    public void setShare(int share) {
        this.share = share;
    };
}
