package com.fenralia.app.cloud.ijkplayersdk.obj;

/**
 * One audio item of MusicPlayer: address, configured duration (0 or less: unknown) and the CDN auth code with the
 * key/iv that decrypt it.
 */
public interface MediaMusicItem {
    String getAddress();

    int getDuration();

    String getCdnEncrypt();

    String getCDN_KEY();

    String getCDN_IV();
}
