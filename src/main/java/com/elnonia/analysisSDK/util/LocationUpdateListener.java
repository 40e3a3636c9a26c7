package com.elnonia.analysisSDK.util;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.elnonia.analysisSDK.data.LocationData;

/**
 * Receives a single location fix, copies it into the recorder, then stops updates and the timeout
 * timer.
 */
public final class LocationUpdateListener implements LocationListener {

    final AnalysisRecorder recorder;
    final LocationManager locationManager;

    public LocationUpdateListener(AnalysisRecorder analysisRecorder, LocationManager locationManager) {
        this.recorder = analysisRecorder;
        this.locationManager = locationManager;
    }

    @Override
    public final void onLocationChanged(Location location) {
        if (location != null) {
            Double latitude = Double.valueOf(location.getLatitude());
            Double longitude = Double.valueOf(location.getLongitude());
            Logger.error("Latitude", String.valueOf(latitude));
            Logger.error("Longitude", String.valueOf(longitude));
            // Recreates the holder if it was cleared, so buildRecord reports coordinates instead
            // of empty fields.
            if (this.recorder.location == null) {
                this.recorder.location = new LocationData();
            }
            this.recorder.location.longitude = location.getLongitude();
            this.recorder.location.latitude = location.getLatitude();
            // One fix is enough: stop listening and cancel the timeout
            this.locationManager.removeUpdates(this);
            if (this.recorder.locationTimerTask != null) {
                this.recorder.locationTimerTask.cancel();
            }
            if (this.recorder.locationTimer != null) {
                this.recorder.locationTimer.cancel();
            }
        }
    }

    @Override
    public final void onProviderDisabled(String str) {
    }

    @Override
    public final void onProviderEnabled(String str) {
    }

    @Override
    public final void onStatusChanged(String str, int i, Bundle bundle) {
    }
}
