package com.fenralia.app.model.eventbus.mdoel.afpvideo;

import com.fenralia.app.cloud.ijkplayersdk.obj.AdItem;

/**
 * A start / pause / end ad of the video player built from an SSP ad; clickTracking is the url
 * reported when the ad is clicked.
 */
public class AppVideoAdItem extends AdItem {
    public String clickTracking;
}
