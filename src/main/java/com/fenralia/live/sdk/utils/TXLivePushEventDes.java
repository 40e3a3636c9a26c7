/*
 * Lookup table from LiteAV push and play event codes to short English text for log lines. The
 * static block fills the map once when the class is loaded, and nothing else in the class writes
 * to it.
 */
package com.fenralia.live.sdk.utils;

import com.tencent.rtmp.TXLiveConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * Readable descriptions of the Tencent LiteAV push/play event codes, for the log.
 */
public class TXLivePushEventDes {
    /**
     * Keys are the int codes from TXLiveConstants; a code that is not put in the static block
     * gives null from get, so callers need a fallback text.
     */
    public static final Map<Integer, String> TXLIVE_EVENT_DES = new HashMap<>();

    static {
        // Push events come first, in the order connect, begin, device results, then network
        // problems.
        TXLIVE_EVENT_DES.put(TXLiveConstants.PUSH_EVT_CONNECT_SUCC, "connected to the push server");
        TXLIVE_EVENT_DES.put(TXLiveConstants.PUSH_EVT_PUSH_BEGIN, "push started");
        TXLIVE_EVENT_DES.put(TXLiveConstants.PUSH_EVT_OPEN_CAMERA_SUCC, "camera opened");
        TXLIVE_EVENT_DES.put(TXLiveConstants.PUSH_ERR_OPEN_CAMERA_FAIL, "camera could not be opened");
        TXLIVE_EVENT_DES.put(TXLiveConstants.PUSH_ERR_OPEN_MIC_FAIL, "microphone could not be opened");
        TXLIVE_EVENT_DES.put(TXLiveConstants.PUSH_ERR_NET_DISCONNECT, "push: network disconnected");
        TXLIVE_EVENT_DES.put(TXLiveConstants.PUSH_WARNING_NET_BUSY, "push: network busy");
        TXLIVE_EVENT_DES.put(TXLiveConstants.PUSH_WARNING_RECONNECT, "push: reconnecting");
        TXLIVE_EVENT_DES.put(TXLiveConstants.PLAY_EVT_CONNECT_SUCC, "connected to the play server");
        TXLIVE_EVENT_DES.put(TXLiveConstants.PLAY_EVT_RTMP_STREAM_BEGIN, "stream begins");
        TXLIVE_EVENT_DES.put(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, "play started");
        TXLIVE_EVENT_DES.put(TXLiveConstants.PLAY_EVT_PLAY_LOADING, "loading");
        TXLIVE_EVENT_DES.put(TXLiveConstants.PLAY_EVT_PLAY_END, "play ended");
        TXLIVE_EVENT_DES.put(TXLiveConstants.PLAY_ERR_NET_DISCONNECT, "play: network disconnected");
        TXLIVE_EVENT_DES.put(TXLiveConstants.PLAY_WARNING_RECONNECT, "play: reconnecting");
    }
}
