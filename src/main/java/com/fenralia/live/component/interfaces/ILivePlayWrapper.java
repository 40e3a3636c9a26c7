/*
 * Playback contract. startPlay takes room detail, onPause and onResume pause and resume playback,
 * and dispose, inherited from IDispose, ends it. FenraliaLivePlayWrapper implements it.
 */
package com.fenralia.live.component.interfaces;

import com.fenralia.live.sdk.interfaces.IDispose;
import com.fenralia.live.sdk.interfaces.ILiveRoomDetail;
import com.fenralia.live.sdk.interfaces.IPull_url;
import com.fenralia.live.sdk.interfaces.IVod_url;

public interface ILivePlayWrapper extends IDispose{

    //开始播放
    void startPlay(ILiveRoomDetail<IPull_url, IVod_url> liveRoomDetail);

    //暂停
    void onPause();

    //继续
    void onResume();
}
