package com.example.app.bean;

/**
 * One media entry of a post: a picture (logo) or a video / audio (url).
 */
public interface AppCircleItem {

    /**
     * Address of the video or audio; "" for a picture.
     */
    String getUrl();

    /**
     * Address of the picture (or of a video's cover; "" when it has none).
     */
    String getLogo();

    boolean isVideo();

    boolean isAudio();
}
