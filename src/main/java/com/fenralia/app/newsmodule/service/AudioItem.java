/*
 * Plain holder that adapts a stream address and its CDN key, IV and encryption fields to the
 * player's MediaMusicItem interface; the live service fills only url, and getDuration always
 * reports 0.
 */
package com.fenralia.app.newsmodule.service;

import com.fenralia.app.cloud.ijkplayersdk.obj.MediaMusicItem;

public class AudioItem implements MediaMusicItem {
    public String url;
    public String audioName;
    public String cdnKey, cdnIv, cdnEncrypt;
    @Override
    public String getAddress() {
        return url;
    }

    @Override
    public String getCdnEncrypt() {
        return cdnEncrypt;
    }

    @Override
    public String getCDN_KEY() {
        return cdnKey;
    }

    @Override
    public String getCDN_IV() {
        return cdnIv;
    }

    @Override
    public int getDuration() {
        return 0;
    }
}
