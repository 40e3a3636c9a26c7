package com.fenralia.dlna.manager;

import com.fenralia.dlna.controller.play.IDLNAPlayerController;

import org.fourthline.cling.model.meta.Device;

import java.util.List;

/**
 * What DLNAPlayService's binder offers: the controller of the renderer chosen for casting.
 */
public interface IDLNAManager {
    IDLNAPlayerController getDLNAPlayerController();

    /** Starts looking for renderers on the network; found/lost ones reach the device change listener. */
    void searchDevices();

    /** The renderers known now (the list itself: clearing it forgets them). */
    List<Device> getDeviceList();

    void setDeviceChangeListener(IDeviceManager.OnDeviceChangeListener listener);

    /** The renderer the player controller acts on. */
    void setSelectDevice(Device device);
}
