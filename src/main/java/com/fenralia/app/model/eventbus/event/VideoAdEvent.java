package com.fenralia.app.model.eventbus.event;

/**
 * Pause ({@link #PauseAd}) or end ({@link #EndAd}) ads of a video; mark is the tag of the request
 * they answer.
 */
public class VideoAdEvent<T> {
    public static final String PauseAd = "PauseAd";
    public static final String EndAd = "EndAd";

    private String type;
    private T data;
    public Object mark;

    public VideoAdEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
