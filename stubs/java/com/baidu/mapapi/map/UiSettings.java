// Stand-in for the Baidu Map SDK's UiSettings (not served by any registry): switches of the map's own controls; only kept.
package com.baidu.mapapi.map;

public class UiSettings {
    private boolean compassEnabled = true;

    public void setCompassEnabled(boolean enabled) {
        this.compassEnabled = enabled;
    }

    public boolean isCompassEnabled() {
        return compassEnabled;
    }
}
