package com.fenralia.dlna.manager;

import org.fourthline.cling.model.meta.Device;

import java.util.List;

/**
 * The renderers (TVs, boxes) found on the local network.
 */
public interface IDeviceManager {
    interface OnDeviceChangeListener {
        /** The device list changed: all known devices and the one that was added or removed. May come off the main thread. */
        void onDeviceChange(List<Device> devices, Device device);
    }
}
