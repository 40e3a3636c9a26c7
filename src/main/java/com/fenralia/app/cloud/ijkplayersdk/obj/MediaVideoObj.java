package com.fenralia.app.cloud.ijkplayersdk.obj;

import java.util.List;

/**
 * One video in the player's list: its title, lines (one per quality), configured duration in seconds (0 or less:
 * unknown) and the CDN key/iv that decrypt the lines' auth codes.
 */
public interface MediaVideoObj {
    String getTitle();

    List<MediaVideoItem> getMediaItem();

    int getDuration();

    String getCDN_KEY();

    String getCDN_IV();
}
