package com.fenralia.app.newsmodule.fragment.baoliao.model.add;

/**
 * One uploaded file in the resourceList of a tip-off (sent as JSON): type 1 image, 2 video.
 */
public class ResourceMode {
    private String url;
    private String fileName;
    private int type;
    private String desc;

    public ResourceMode(String url, String fileName, int type, String desc) {
        this.url = url;
        this.fileName = fileName;
        this.type = type;
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public int getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }
}
