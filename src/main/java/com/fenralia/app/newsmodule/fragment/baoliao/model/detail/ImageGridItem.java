package com.fenralia.app.newsmodule.fragment.baoliao.model.detail;

/**
 * A cell of the tip-off detail media grid: an image address, or a video's poster when video is
 * true.
 */
public class ImageGridItem {
    private final String path;
    private final boolean video;

    public ImageGridItem(String path, boolean video) {
        this.path = path;
        this.video = video;
    }

    public String getPath() {
        return path;
    }

    public boolean isVideo() {
        return video;
    }
}
