/*
 * Holds one live user's profile as plain fields behind ILiveUserInfo getters and setters, and is
 * Serializable so the object can go through Java serialization. LiveUserInfoResult carries it as
 * its payload. No accessor checks or converts its value.
 */
package com.fenralia.live.component.model.callback;

import com.fenralia.live.sdk.interfaces.ILiveUserInfo;

import java.io.Serializable;

/**
 * 直播用户信息实体
 */

public class LiveUserInfo implements ILiveUserInfo, Serializable {
    /**
     * Every field is a primitive or a String, so default serialization covers all of them. id is a
     * numeric value kept alongside the String user_id, and the two are stored independently.
     */
    private int id;
    private String user_id;
    private String user_name;
    private String anchor_name;
    private String real_name;
    private String phone;
    private String portrait;
    /**
     * status is an int here, unlike the String status in LiveRoomItem, so values cannot be copied
     * across without conversion.
     */
    private int status;
    private String group_id;
    /**
     * last_task_time is an int, whereas LiveRoomItem stores its times as long.
     */
    private int last_task_time;
    private String created_at;
    /**
     * Backs getUpdated_at and setUpdated_at; the accessor names differ from the field name, so
     * search by accessor when tracing this value.
     */
    private String upStringd_at;
    private String last_task_id;

    @Override
    public void setId(int id) {
        this.id = id;
    }

    @Override
    public int getId() {
        return id;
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
    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    @Override
    public String getUser_name() {
        return user_name;
    }

    @Override
    public void setAnchor_name(String anchor_name) {
        this.anchor_name = anchor_name;
    }

    @Override
    public String getAnchor_name() {
        return anchor_name;
    }

    @Override
    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    @Override
    public String getReal_name() {
        return real_name;
    }

    @Override
    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public String getPhone() {
        return phone;
    }

    @Override
    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    @Override
    public String getPortrait() {
        return portrait;
    }

    @Override
    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int getStatus() {
        return status;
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
    public void setLast_task_time(int last_task_time) {
        this.last_task_time = last_task_time;
    }

    @Override
    public int getLast_task_time() {
        return last_task_time;
    }

    @Override
    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    @Override
    public String getCreated_at() {
        return created_at;
    }

    @Override
    public void setUpdated_at(String upStringd_at) {
        this.upStringd_at = upStringd_at;
    }

    @Override
    public String getUpdated_at() {
        return upStringd_at;
    }

    /**
     * A camelCase accessor pair for last_task_id, in contrast to the snake_case accessors used
     * elsewhere in the class.
     */
    @Override
    public void setLastTaskId(String last_task_id) {
        this.last_task_id = last_task_id;
    }

    @Override
    public String getLastTaskId() {
        return last_task_id;
    }
}
