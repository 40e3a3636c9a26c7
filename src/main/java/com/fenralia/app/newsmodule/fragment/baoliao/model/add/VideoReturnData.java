package com.fenralia.app.newsmodule.fragment.baoliao.model.add;

/**
 * One uploaded video of the vms upload servlet: address, server path and file name.
 */
public class VideoReturnData {
    private String url;
    private String path;
    private String filename;

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public String getFilename() {
        return filename;
    }
}
