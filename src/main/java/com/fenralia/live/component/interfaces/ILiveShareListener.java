package com.fenralia.live.component.interfaces;

import android.app.Activity;

/*
* 集成要继承的*/
public interface ILiveShareListener {
    //视频分享
    void openShare(Object data, Activity activity);
    //问答分享
    void openShare(Object shareData, Object shareT_id,Activity activity);
}
