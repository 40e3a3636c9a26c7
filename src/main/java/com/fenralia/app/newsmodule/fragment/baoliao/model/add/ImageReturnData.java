package com.fenralia.app.newsmodule.fragment.baoliao.model.add;

/**
 * One uploaded image: its address on the server and its file name.
 */
public class ImageReturnData {
    private String url;
    private String filename;

    public String getUrl() {
        return url;
    }

    public String getFilename() {
        return filename;
    }
}
