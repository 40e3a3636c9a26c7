package com.fenralia.live.sdk.model.request;

import android.text.TextUtils;

/**
 * Changes to an anchor's latest room: title, notice, cover of the show (task) id in the live group.
 */
public class TaskEditEntity {
    public String id;
    public String group_id;
    public String task_title;
    public String task_notice;
    public String task_pic;

    /** A room is known and at least one of its fields is being changed. */
    public boolean isCanUpdate() {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        return !TextUtils.isEmpty(task_title) || !TextUtils.isEmpty(task_notice) || !TextUtils.isEmpty(task_pic);
    }
}
