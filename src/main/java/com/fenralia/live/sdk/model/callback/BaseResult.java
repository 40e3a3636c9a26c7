/*
 * Plain bean for the parsed answer envelope, with T as the type of data. None of the controllers
 * here read state; most of them treat null data as failure and pass message on.
 */
package com.fenralia.live.sdk.model.callback;

/**
 * Envelope of every live API answer: {"state": true|false, "message": "...", "data": ...}.
 */
public class BaseResult<T> {
    private boolean state;
    private String message;
    private T data;

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
