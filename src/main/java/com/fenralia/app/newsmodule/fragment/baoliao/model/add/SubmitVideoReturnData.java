/*
 * Holds the video upload answer: a boolean success flag, unlike the int state of the image upload,
 * plus the list of stored videos.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.model.add;

import java.util.List;

/**
 * Answer of the vms upload servlet (servlet/BlUploadServlet).
 */
public class SubmitVideoReturnData {
    private boolean state;
    private List<VideoReturnData> data;

    public boolean isState() {
        return state;
    }

    public List<VideoReturnData> getData() {
        return data;
    }
}
