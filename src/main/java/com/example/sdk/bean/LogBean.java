package com.example.sdk.bean;

/**
 * Reply data of the log server for one stored operate log.
 */
public class LogBean {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "LogBean{id=" + id + "}";
    }
}
