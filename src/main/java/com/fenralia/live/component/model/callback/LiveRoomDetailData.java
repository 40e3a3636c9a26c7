/*
 * Holds one room's details for playback, typed by the pull URL class T and by Vod. No field here
 * uses Vod, since vod is a plain list of strings. FenraliaLivePlayWrapper.startPlay reads
 * direction for the render mode, end_time to choose replay or live, the first vod entry for replay
 * and the RTMP address of pull_url for live. LiveRoomDetailResult fixes T and Vod to Pull_url and
 * Vod_url.
 */
package com.fenralia.live.component.model.callback;

import com.fenralia.live.sdk.interfaces.ILiveRoomDetail;
import com.fenralia.live.sdk.interfaces.IPull_url;
import com.fenralia.live.sdk.interfaces.IVod_url;

import java.util.List;

public class LiveRoomDetailData<T extends IPull_url, Vod extends IVod_url> implements ILiveRoomDetail<T, Vod> {
    private int attention;
    /**
     * Zero means live to the player. Any other value means the room has ended and switches
     * playback to VOD when vod has entries.
     */
    private long end_time;
    private String group_id;
    private int id;
    /**
     * Its RTMP address is the live stream. A null pull_url, or an empty address, means nothing
     * plays live.
     */
    private T pull_url;
    private long start_time;
    private String stream_name;
    private String task_pic;
    private String task_title;
    /**
     * thumbs_up and visits are int here but long in LivePushResultData.
     */
    private int thumbs_up;
    private int visits;
    private String user_id;
    private String chat_id;
    private String task_notice;
    private String cps_id;
    private String share_url;

    /**
     * Only the first entry is played, after URL decoding. A null or empty list means an ended room
     * plays nothing.
     */
    private List<String> vod;
    /**
     * The player treats only 0 specially, and any other value, including 1, selects full fill
     * screen.
     */
    private int direction;//方向 0横 1竖

    public List<String> getVod() {
        return vod;
    }

    public void setVod(List<String> vod) {
        this.vod = vod;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setTask_title(String task_title) {
        this.task_title = task_title;
    }

    public String getTask_title() {
        return task_title;
    }

    public void setTask_pic(String task_pic) {
        this.task_pic = task_pic;
    }

    public String getTask_pic() {
        return task_pic;
    }

    public void setStream_name(String stream_name) {
        this.stream_name = stream_name;
    }

    public String getStream_name() {
        return stream_name;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setThumbs_up(int thumbs_up) {
        this.thumbs_up = thumbs_up;
    }

    public int getThumbs_up() {
        return thumbs_up;
    }

    public void setVisits(int visits) {
        this.visits = visits;
    }

    public int getVisits() {
        return visits;
    }

    public void setAttention(int attention) {
        this.attention = attention;
    }

    public int getAttention() {
        return attention;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getDirection() {
        return direction;
    }

    public void setPull_url(T pull_url) {
        this.pull_url = pull_url;
    }

    public void setChat_id(String chat_id) {
        this.chat_id = chat_id;
    }

    public String getChat_id() {
        return chat_id;
    }

    /**
     * These accessors use TaskNotice, unlike the underscore style of the other fields.
     */
    public void setTaskNotice(String task_notice) {
        this.task_notice = task_notice;
    }

    public String getTaskNotice() {
        return task_notice;
    }

    /**
     * Spelled Cps_Id here but Cps_id in LivePushResultData, so code that copies between the two
     * needs both names.
     */
    public void setCps_Id(String cps_id) {
        this.cps_id = cps_id;
    }

    public String getCps_Id() {
        return cps_id;
    }

    public T getPull_url() {
        return pull_url;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }
}
