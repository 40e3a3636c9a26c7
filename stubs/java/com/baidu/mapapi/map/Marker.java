// Stand-in for the Baidu Map SDK's Marker (not served by any registry): a marker added to the map.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class Marker {
    private final BaiduMap map;
    private LatLng position;
    private BitmapDescriptor icon;
    private Bundle extraInfo;

    Marker(BaiduMap map, MarkerOptions options) {
        this.map = map;
        this.position = options.position;
        this.icon = options.icon;
        this.extraInfo = options.extraInfo;
    }

    public LatLng getPosition() {
        return position;
    }

    /**
     * Only stores the point, unlike the SDK, whose marker also moves on the map.
     */
    public void setPosition(LatLng position) {
        this.position = position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void remove() {
        map.removeMarker(this);
    }
}
