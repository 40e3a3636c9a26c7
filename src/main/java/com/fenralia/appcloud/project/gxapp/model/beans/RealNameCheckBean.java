/*
 * Two values parsed from the answer: userId as text, and status as an int that is 0 when the
 * answer omits it.
 */
package com.fenralia.appcloud.project.gxapp.model.beans;

/**
 * The signed-in user's author/verification record (spider).
 */
public class RealNameCheckBean {
    private String userId;
    private int status;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
