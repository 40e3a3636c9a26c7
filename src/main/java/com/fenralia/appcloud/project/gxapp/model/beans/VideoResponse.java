/*
 * A state code, a message and data of any shape. data is typed Object, so callers must inspect or
 * convert it themselves, and state is 0 when the answer omits it.
 */
package com.fenralia.appcloud.project.gxapp.model.beans;

/**
 * Answer of the spider video upload: {"state":200,"message":..,"data":..}.
 */
public class VideoResponse {
    private int state;
    private String message;
    private Object data;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
