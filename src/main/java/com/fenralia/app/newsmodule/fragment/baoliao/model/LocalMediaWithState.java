/*
 * Pairs one picked tip-off file with its upload flag and progress, and sorts it once, in the
 * constructor, into image, video or audio from the MIME text of the wrapped LocalMedia. The path
 * and compression getters read straight through to that LocalMedia and give null or false when it
 * is null.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.model;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

/**
 * A picked picture/video of a tip-off with its upload state and progress.
 */
public class LocalMediaWithState {

    private final LocalMedia localMedia;
    /** true while the file is being uploaded */
    private boolean state;
    private int progress;
    /** PictureConfig.TYPE_IMAGE / TYPE_VIDEO / TYPE_AUDIO */
    private int mimeType;

    public LocalMediaWithState(LocalMedia localMedia) {
        this.localMedia = localMedia;
        this.state = false;
        // This runs after localMedia is set, because getPictureType reads it. For example,
        // "video/mp4" gives TYPE_VIDEO, while "" (null media or no MIME type) falls through to
        // TYPE_IMAGE.
        String type = getPictureType();
        if (type.startsWith("video/")) {
            mimeType = PictureConfig.TYPE_VIDEO;
        } else if (type.startsWith("audio/")) {
            mimeType = PictureConfig.TYPE_AUDIO;
        } else {
            mimeType = PictureConfig.TYPE_IMAGE;
        }
    }

    public LocalMedia getLocalMedia() {
        return localMedia;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * The value is stored as given; no range is enforced here.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getMimeType() {
        return mimeType;
    }

    /**
     * This overrides the type worked out in the constructor; nothing derives it again later.
     */
    public void setMimeType(int mimeType) {
        this.mimeType = mimeType;
    }

    /** The media's MIME type text, e.g. "image/jpeg" or "video/mp4" ("" when unknown). */
    public String getPictureType() {
        String type = localMedia != null ? localMedia.getMimeType() : null;
        return type != null ? type : "";
    }

    public String getPath() {
        return localMedia != null ? localMedia.getPath() : null;
    }

    public boolean isCompressed() {
        return localMedia != null && localMedia.isCompressed();
    }

    public String getCompressPath() {
        return localMedia != null ? localMedia.getCompressPath() : null;
    }
}
