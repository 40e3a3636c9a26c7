package com.fenralia.app.model.eventbus.event;

/**
 * Ad of a news detail: the request (INVOKE_DETAIL, data: the ad position id) and its answer
 * (RESULT_DETAIL, data: the ad reply); otherData is the tag of the page that asked.
 */
public class AdEvent<T> {
    public enum AdEventType {
        INVOKE_DETAIL, RESULT_DETAIL
    }

    private AdEventType type;
    private T data;
    public Object otherData;

    public AdEvent(AdEventType type, T data) {
        this.type = type;
        this.data = data;
    }

    public AdEventType getType() {
        return type;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
