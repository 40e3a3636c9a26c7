/*
 * Getter/setter pairs for an anchor's live profile as the user info request returns it;
 * getLastTaskId and setLastTaskId leave out the underscore naming that the other members use.
 */
package com.fenralia.live.sdk.interfaces;

/**
 * The live profile of a user (anchor): names, portrait, live status and the last show.
 */
public interface ILiveUserInfo {
    void setId(int id);

    int getId();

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

    void setStatus(int status);

    int getStatus();

    void setGroup_id(String group_id);

    String getGroup_id();

    /**
     * Last task time is an int here, unlike the long start and end times of the show models.
     */
    void setLast_task_time(int last_task_time);

    int getLast_task_time();

    void setCreated_at(String created_at);

    String getCreated_at();

    void setUpdated_at(String updated_at);

    String getUpdated_at();

    void setLastTaskId(String last_task_id);

    String getLastTaskId();
}
