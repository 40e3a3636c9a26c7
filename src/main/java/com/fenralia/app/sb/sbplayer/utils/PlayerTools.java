/*
 * Builds configured ISBPlayer instances for either of two backends. createPlayer picks a builder
 * from PlayerType; the IJK builder sets decoder and playback options, and the DangHong builder
 * loads its configuration, validates with three keys read from string resources, then resets the
 * player. Only the IJK path uses the hardware flag, and only the DangHong path uses the context.
 */
package com.fenralia.app.sb.sbplayer.utils;

import android.content.Context;

import com.fenralia.app.cloud.ijkplayer.R;
import com.fenralia.app.sb.sbplayer.ijkplayer.impl.SBIjkPlayer;
import com.fenralia.app.sb.sbplayer.interfaces.ISBPlayer;
import com.fenralia.app.sb.sbplayer.sbdanghong.impl.DangHongPlayer;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class PlayerTools {
    public enum PlayerType{
        IJK,
        DangHong
    }

    /**
     * Both enum values have a case, so the result is never null for a valid type, but a null
     * playerType makes the switch throw NullPointerException.
     */
    public  static ISBPlayer createPlayer(Context context, PlayerType playerType, boolean hardWave){

        ISBPlayer player = null;
        switch (playerType){
            case IJK:
                player = createIJKPlayer(hardWave);
                break;
            case DangHong:
                player = createDangHongPlayer(context);
                break;
        }
        return player;
    }

    public static DangHongPlayer createDangHongPlayer(Context context){
        DangHongPlayer player = new DangHongPlayer();
        player.setConfigFile(context,null);
        // The access, secret and app keys are read from the context's string resources on every
        // call.
        player.validate(context, context.getString(R.string.danghong_accessKey),
                context.getString(R.string.danghong_secretKey),
                context.getString(R.string.danghong_appKey));
        player.reset();
        return player;
    }

    public static SBIjkPlayer createIJKPlayer(boolean  hardcoe){
        SBIjkPlayer player = new SBIjkPlayer();
        // This static call sets the native log level for the whole process, not only for this
        // player.
        IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_DEBUG);
        //不检测 HTTP Range 支持
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
        //处理分辨率变化
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,"mediacodec-handle-resolution-change", 0);
        //关闭 OpenSL ES 音频输出
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);

        // With start-on-prepared set to 1, playback begins by itself once preparation finishes.
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 1);

        //硬解码开关
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", hardcoe?1:0);
        // HEVC hardware decoding follows the same flag as general MediaCodec decoding.
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-hevc", hardcoe?1:0);
        // Requests 32-bit RGB frames for the video output overlay.
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);

        //跳过所有帧的环路滤波
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);

        // Allows video frames to be dropped when decoding falls behind.
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
        return player;
    }
}
