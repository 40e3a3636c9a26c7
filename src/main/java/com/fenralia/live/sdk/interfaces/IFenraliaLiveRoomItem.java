/*
 * Describes a room list entry as getter/setter pairs over the anchor's account fields and the
 * fields of the room's current or last show. Extending Parcelable lets entries travel between
 * screens in an Intent or Bundle, so each implementation must supply the parceling members.
 * Extending IShareItem makes each entry usable for sharing, and getTask_title, getTask_pic and
 * getShare_url here fill that interface's methods.
 */
package com.fenralia.live.sdk.interfaces;

import android.os.Parcelable;

/**
 * One room of the live room list; Parcelable so that it can be handed to the watch screen.
 */
public interface IFenraliaLiveRoomItem extends Parcelable, IShareItem {
    void setUser_id(String user_id);

    String getUser_id();

    void setUser_name(String user_name);

    String getUser_name();

    void setAnchor_name(String anchor_name);

    String getAnchor_name();

    void setReal_name(String real_name);

    String getReal_name();

    void setPhone(String phone);

    String getPhone();

    void setPortrait(String portrait);

    String getPortrait();

    void setStatus(String status);

    String getStatus();

    void setGroup_id(String group_id);

    String getGroup_id();

    void setCreated_at(String created_at);

    String getCreated_at();

    void setTask_id(String task_id);

    String getTask_id();

    /**
     * Task status is an int, while the account status above is a String.
     */
    void setTask_status(int task_status);

    int getTask_status();

    void setTask_title(String task_title);

    String getTask_title();

    void setTask_pic(String task_pic);

    String getTask_pic();

    void setStart_time(long start_time);

    long getStart_time();

    void setEnd_time(long end_time);

    long getEnd_time();

    void setThumbs_up(int thumbs_up);

    int getThumbs_up();

    void setVisits(long visits);

    long getVisits();

    void setCpsId(String cpsId);

    String getCpsId();

    String getShare_url();

    void setShare_url(String share_url);
}
