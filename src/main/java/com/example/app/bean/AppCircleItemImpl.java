package com.example.app.bean;

/**
 * Plain AppCircleItem: new AppCircleItemImpl(imageUrl, "", false, false) for a picture,
 * new AppCircleItemImpl("", videoUrl, true, false) for a video.
 */
public class AppCircleItemImpl implements AppCircleItem {
    private final String logo;
    private final String url;
    private final boolean video;
    private final boolean audio;

    public AppCircleItemImpl(String logo, String url, boolean video, boolean audio) {
        this.logo = logo;
        this.url = url;
        this.video = video;
        this.audio = audio;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getLogo() {
        return logo;
    }

    @Override
    public boolean isVideo() {
        return video;
    }

    @Override
    public boolean isAudio() {
        return audio;
    }
}
