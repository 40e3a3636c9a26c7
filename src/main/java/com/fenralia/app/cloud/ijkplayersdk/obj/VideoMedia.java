package com.fenralia.app.cloud.ijkplayersdk.obj;

/**
 * A line made from a bare URL (VideoPlayer.play(String)): no quality label, no CDN auth.
 */
public class VideoMedia implements MediaVideoItem {
    public String address;
    public String quality;
    public String cdnEncypt;

    @Override
    public String getAddress() {
        return address;
    }

    @Override
    public String getQuality() {
        return quality;
    }

    @Override
    public String cdnEncypt() {
        return cdnEncypt;
    }
}
