package com.fenralia.live.sdk.interfaces;

/**
 * The pull (play) addresses of a live stream, one per protocol.
 */
public interface IPull_url {
    void setRtmp(String rtmp);

    String getRtmp();

    void setFlv(String flv);

    String getFlv();

    void setM3u8(String m3u8);

    String getM3u8();
}
