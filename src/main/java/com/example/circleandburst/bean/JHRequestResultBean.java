package com.example.circleandburst.bean;


/**
 * Plain result of a circle write request (join, like, follow, comment, post): success and state 200 mean done.
 */
public class JHRequestResultBean {
    private int state;
    private boolean success;
    private String message;

    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
    public boolean isSuccess() { return success; }
    public void setSuccess(boolean success) { this.success = success; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
}
