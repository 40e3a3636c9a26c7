/*
 * Holds the image upload answer. data has one entry per stored image and is null when the reply
 * carries none, so check state first.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.model.add;

import java.util.List;

/**
 * Answer of api/revelation/uploadImg: state 200 means success.
 */
public class SubmitImageReturnData {
    private int state;
    private String message;
    private List<ImageReturnData> data;

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public List<ImageReturnData> getData() {
        return data;
    }
}
