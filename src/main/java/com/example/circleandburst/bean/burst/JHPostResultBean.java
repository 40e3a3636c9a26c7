package com.example.circleandburst.bean.burst;


/**
 * Answer of a tip-off submit: state 200 is success, message is shown.
 */
public class JHPostResultBean {
    private int state;
    private String message;

    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
}
