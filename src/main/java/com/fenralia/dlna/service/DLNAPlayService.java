package com.fenralia.dlna.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The casting (DLNA/UPnP) service the players start and bind. The UPnP engine of the DLNA module is not part of this
 * tree, so the service runs but offers no binder: a bind never connects and the players' casting button only logs
 * that no controller is available.
 */
public class DLNAPlayService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
