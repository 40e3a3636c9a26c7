// Stand-in for the Baidu Location SDK (BaiduLBS location jar, not served by any registry): the location callback.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    default void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState) {
    }
}
