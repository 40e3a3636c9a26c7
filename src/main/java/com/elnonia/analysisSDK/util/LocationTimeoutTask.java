package com.elnonia.analysisSDK.util;

import android.location.LocationListener;
import android.location.LocationManager;

import java.util.TimerTask;

/**
 * Timeout that stops location updates when no fix arrived in time; leaves any previous location
 * untouched.
 */
public final class LocationTimeoutTask extends TimerTask {

    final AnalysisRecorder recorder;
    final LocationManager locationManager;
    final LocationListener listener;

    public LocationTimeoutTask(AnalysisRecorder analysisRecorder, LocationManager locationManager, LocationListener locationListener) {
        this.recorder = analysisRecorder;
        this.locationManager = locationManager;
        this.listener = locationListener;
    }

    @Override
    public final void run() {
        if (this.locationManager != null && this.listener != null) {
            this.locationManager.removeUpdates(this.listener);
        }
    }
}
