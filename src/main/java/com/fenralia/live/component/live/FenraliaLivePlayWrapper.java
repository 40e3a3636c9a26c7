/*
 * Plays a room into a TXCloudVideoView through one TXLivePlayer, created on the first startPlay
 * and reused after that. startPlay sets the render mode from direction, then picks replay or live
 * from end_time: an ended room plays its first VOD URL as HLS, and a live room plays its RTMP pull
 * URL. onPause, onResume and dispose skip the player until it exists, and the player's events come
 * back through onPlayEvent.
 */
package com.fenralia.live.component.live;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.fenralia.live.component.interfaces.ILivePlayWrapper;
import com.fenralia.live.sdk.interfaces.ILiveRoomDetail;
import com.fenralia.live.sdk.interfaces.IPull_url;
import com.fenralia.live.sdk.interfaces.IVod_url;
import com.fenralia.live.sdk.net.FenraliaLiveSDK;
import com.fenralia.live.sdk.utils.TXLivePushEventDes;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/*
* 视频观看封装*/
public class FenraliaLivePlayWrapper implements ILivePlayWrapper, ITXLivePlayListener {
    /**
     * Stays null until the first startPlay, so every other method that uses it checks it first.
     */
    TXLivePlayer mLivePlayer;
    TXCloudVideoView mView;

    public FenraliaLivePlayWrapper(TXCloudVideoView mView) {
        this.mView = mView;
    }

    @Override
    public void startPlay(ILiveRoomDetail<IPull_url, IVod_url> liveRoomDetail) {
        // A reused player has its current stream stopped before the new configuration and URL are
        // applied.
        if(mLivePlayer==null)
           mLivePlayer = new TXLivePlayer(mView.getContext());
        else
            mLivePlayer.stopPlay(true);
        // liveRoomDetail must be non-null. Direction 0 selects adjust-resolution rendering, and
        // any other value, such as 1, selects full fill screen.
        if(liveRoomDetail.getDirection()==0)
            mLivePlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
        else
            mLivePlayer.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);

        mLivePlayer.setPlayerView(mView);
        mLivePlayer.setPlayListener(this);
        mLivePlayer.setAutoPlay(true);

        //设置播放参数
        TXLivePlayConfig mPlayConfig = new TXLivePlayConfig();
        // A fresh config is built on each call, and the cache time adapts between 1 and 5 seconds.
        mPlayConfig.setAutoAdjustCacheTime(true);//视频缓冲时间
        mPlayConfig.setMinAutoAdjustCacheTime(1f);
        mPlayConfig.setMaxAutoAdjustCacheTime(5f);
        mLivePlayer.setConfig(mPlayConfig);

        //点播
        if (liveRoomDetail.getEnd_time() != 0 && liveRoomDetail.getVod() != null && liveRoomDetail.getVod().size() > 0) {
            // Reached only for an ended room (end_time not 0) with at least one VOD entry, and
            // only the first entry is played.
            String url = liveRoomDetail.getVod().get(0);
            try {
                // If decoding throws, the raw string is played unchanged. URLDecoder also turns
                // any plus sign into a space.
                url = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            mLivePlayer.startPlay(url, TXLivePlayer.PLAY_TYPE_VOD_HLS);
        }
        //直播
        else if (liveRoomDetail.getEnd_time() == 0) {
            // Needs end_time 0 and a non-empty RTMP address. An ended room without VOD entries, or
            // a live room without an address, starts no stream.
            if (liveRoomDetail.getPull_url() != null && !TextUtils.isEmpty(liveRoomDetail.getPull_url().getRtmp())) {
                mLivePlayer.startPlay(liveRoomDetail.getPull_url().getRtmp(), TXLivePlayer.PLAY_TYPE_LIVE_RTMP);
            }
        }
    }

    @Override
    public void onPause() {
        if (mLivePlayer != null) {
            mLivePlayer.pause();
        }
    }

    @Override
    public void onResume() {
        if (mLivePlayer != null) {
            mLivePlayer.resume();
        }
    }

    @Override
    public void dispose() {
        // The player is stopped but kept in the field, while the view is destroyed in every case.
        if (mLivePlayer != null) {
            mLivePlayer.stopPlay(true);
        }

        mView.onDestroy();
    }

    @Override
    public void onPlayEvent(int event, Bundle bundle) {
        if (TXLivePushEventDes.TXLIVE_EVENT_DES.containsKey(event)) {
            Log.w(FenraliaLiveSDK.TAG, "live play:" + TXLivePushEventDes.TXLIVE_EVENT_DES.get(event));
        }
        if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT) {
            Log.w(FenraliaLiveSDK.TAG, "[AnswerRoom] 拉流失败：网络断开");
            Log.w(FenraliaLiveSDK.TAG, "-1网络断开，拉流失败");
        } else if (event == TXLiveConstants.PLAY_EVT_GET_MESSAGE) {
            try {
                String msg = new String(bundle.getByteArray(TXLiveConstants.EVT_GET_MSG), "UTF-8");
                Log.w(FenraliaLiveSDK.TAG, msg);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Network status is ignored here, unlike the publish wrapper, which forwards it.
     */
    @Override
    public void onNetStatus(Bundle bundle) {

    }
}
