/*
 * Wraps a media item picked through the picture library's LocalMedia with an upload flag and an
 * upload progress value, so a list of chosen files can track which ones are being uploaded and how
 * far each has got.
 */
package com.example.circleandburst.bean;

import com.luck.picture.lib.entity.LocalMedia;

/**
 * @Description 本地资源类
 */
public class LocalMediaWithState {
    private boolean state; //是否在上传状态   false:不上传   true:上传
    private LocalMedia localMedia; //选择的图片资源
    private int progress;         //上传进度

    public LocalMediaWithState(LocalMedia localMedia) {
        this.localMedia =localMedia;
        // A new item starts as not uploading, and progress keeps its default of 0 until
        // setProgress is called.
        this.state = false;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public LocalMedia getLocalMedia() {
        return localMedia;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
