package com.fenralia.app.cloud.ijkplayersdk.obj;

import java.util.ArrayList;
import java.util.List;

/**
 * A video made from bare lines (VideoPlayer.play(String)): no title, unknown duration, no CDN key/iv.
 */
public class Videoobj implements MediaVideoObj {
    public String title;
    public int duration;
    public List<MediaVideoItem> list = new ArrayList<MediaVideoItem>();

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public List<MediaVideoItem> getMediaItem() {
        return list;
    }

    @Override
    public int getDuration() {
        return duration;
    }

    @Override
    public String getCDN_KEY() {
        return null;
    }

    @Override
    public String getCDN_IV() {
        return null;
    }
}
