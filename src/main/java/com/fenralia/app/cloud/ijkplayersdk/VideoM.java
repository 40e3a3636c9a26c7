package com.fenralia.app.cloud.ijkplayersdk;

import com.fenralia.app.cloud.ijkplayersdk.obj.MediaVideoItem;

/**
 * A plain line of a video: address, quality label and optional CDN auth code.
 */
public class VideoM implements MediaVideoItem {
    public String address;
    public String Quality;
    public String cdnEncypt;

    @Override
    public String getAddress() {
        return address;
    }

    @Override
    public String getQuality() {
        return Quality;
    }

    @Override
    public String cdnEncypt() {
        return cdnEncypt;
    }
}
