package com.fenralia.app.cloud.ijkplayersdk.video.inter;

import com.fenralia.app.cloud.ijkplayersdk.obj.AdItem;

/**
 * A tap on a player ad: its link, whether it is a video ad, and the ad.
 */
public interface AdCliclkListenter {
    void OnAdCliclkListenter(String url, boolean isVideo, AdItem adItem);
}
