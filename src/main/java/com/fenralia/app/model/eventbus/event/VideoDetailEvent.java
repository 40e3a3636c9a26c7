package com.fenralia.app.model.eventbus.event;

import com.fenralia.app.model.eventbus.mdoel.afpvideo.AppVideoAdItem;

import java.util.List;

/**
 * Video detail request ({@link #GetDetail}, data: the request parameters) and its answer
 * ({@link #ResultDetail}, data: the parsed detail, adData: the start ads of the video).
 */
public class VideoDetailEvent<T, D> {
    public static final String GetDetail = "GetDetail";
    public static final String ResultDetail = "ResultDetail";

    private String type;
    private D data;
    public List<AppVideoAdItem> adData;

    public VideoDetailEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public D getData() {
        return data;
    }

    public void setData(D data) {
        this.data = data;
    }
}
