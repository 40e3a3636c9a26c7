package com.fenralia.dlna.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.fenralia.dlna.callback.ActionCallback;
import com.fenralia.dlna.controller.play.IDLNAPlayerActionEventListener;
import com.fenralia.dlna.controller.play.IDLNAPlayerController;
import com.fenralia.dlna.manager.IDLNAManager;
import com.fenralia.dlna.manager.IDeviceManager;

import java.util.ArrayList;
import java.util.List;

import org.fourthline.cling.model.meta.Device;

/**
 * The casting (DLNA/UPnP) service the players start and bind. Its binder is the IDLNAManager: the renderers found on
 * the network (the UPnP engine of the DLNA module is not part of this tree and the Cling stand-in discovers nothing,
 * so a search finds no device and the list stays empty) and the controller of the selected renderer, which without
 * a renderer reports each action as failed.
 */
public class DLNAPlayService extends Service {
    private final DLNAManager manager = new DLNAManager();

    @Override
    public IBinder onBind(Intent intent) {
        return manager;
    }

    class DLNAManager extends Binder implements IDLNAManager, IDLNAPlayerController {
        final List<Device> devices = new ArrayList<>();
        IDeviceManager.OnDeviceChangeListener deviceChangeListener;
        IDLNAPlayerActionEventListener eventListener;
        Device selectDevice;

        @Override
        public IDLNAPlayerController getDLNAPlayerController() {
            return this;
        }

        @Override
        public void searchDevices() {
            // no UPnP engine: no renderer answers the search, so no device change is reported
        }

        @Override
        public List<Device> getDeviceList() {
            return devices;
        }

        @Override
        public void setDeviceChangeListener(IDeviceManager.OnDeviceChangeListener listener) {
            deviceChangeListener = listener;
        }

        @Override
        public void setSelectDevice(Device device) {
            selectDevice = device;
        }

        @Override
        public void setDlnaPlayerEventListener(IDLNAPlayerActionEventListener listener) {
            eventListener = listener;
        }

        @Override
        public void setPlayUrl(String url) {
            if (eventListener != null) {
                eventListener.onSetPlayUrlFailed(new ActionCallback());
            }
        }

        @Override
        public void play() {
            if (eventListener != null) {
                eventListener.onPlayFailed(new ActionCallback());
            }
        }

        @Override
        public void pause() {
            if (eventListener != null) {
                eventListener.onPauseFailed(new ActionCallback());
            }
        }

        @Override
        public void stop() {
            if (eventListener != null) {
                eventListener.onStopFailed(new ActionCallback());
            }
        }
    }
}
