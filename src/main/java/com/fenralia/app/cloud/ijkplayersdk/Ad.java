package com.fenralia.app.cloud.ijkplayersdk;

import com.fenralia.app.cloud.ijkplayersdk.obj.AdItem;

/**
 * A demo ad of PlayerActivity: by default a 5 second image ad without image or link.
 */
public class Ad extends AdItem {
    public Ad() {
        countDown = 5;
        isVideo = false;
    }
}
