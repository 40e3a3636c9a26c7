package com.fenralia.app.cloud.ijkplayersdk.obj;

/**
 * One playable line (quality) of a video: its address, quality label and the encrypted CDN auth code
 * (decoded by URLAuth with the video's CDN key/iv).
 */
public interface MediaVideoItem {
    String getAddress();

    String getQuality();

    String cdnEncypt();
}
