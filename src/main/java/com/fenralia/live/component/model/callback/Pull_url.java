/*
 * Holds three stream address strings under the names rtmp, flv and m3u8 behind the IPull_url
 * getters and setters. Nothing is validated, and each value stays null until its setter runs.
 */
package com.fenralia.live.component.model.callback;

import com.fenralia.live.sdk.interfaces.IPull_url;

public class Pull_url implements IPull_url {

    private String rtmp ;
    private String flv ;
    private String m3u8 ;

    @Override
    public void setRtmp(String rtmp) {
        this.rtmp = rtmp;
    }

    @Override
    public String getRtmp() {
        return rtmp;
    }

    @Override
    public void setFlv(String flv) {
        this.flv=flv;
    }

    @Override
    public String getFlv() {
        return flv;
    }

    @Override
    public void setM3u8(String m3u8) {
        this.m3u8 = m3u8;
    }

    @Override
    public String getM3u8() {
        return m3u8;
    }
}
