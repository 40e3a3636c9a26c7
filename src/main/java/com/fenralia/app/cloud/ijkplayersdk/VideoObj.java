package com.fenralia.app.cloud.ijkplayersdk;

import com.fenralia.app.cloud.ijkplayersdk.obj.MediaVideoItem;
import com.fenralia.app.cloud.ijkplayersdk.obj.MediaVideoObj;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain video: its lines in list, optional title, configured duration (seconds) and CDN key/iv.
 */
public class VideoObj implements MediaVideoObj {
    public String title;
    public int duration;
    public List<MediaVideoItem> list = new ArrayList<MediaVideoItem>();
    private String cdn_key;
    private String cdn_iv;

    public void setCdn_key(String cdn_key) {
        this.cdn_key = cdn_key;
    }

    public void setCdn_iv(String cdn_iv) {
        this.cdn_iv = cdn_iv;
    }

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
        return cdn_key;
    }

    @Override
    public String getCDN_IV() {
        return cdn_iv;
    }
}
