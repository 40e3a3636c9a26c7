package com.fenralia.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * One-off location of the device through the Baidu location service: start() asks for one
 * result (bd09ll coordinates with address) and reports it as a LocationModel, or reports a
 * failure when there is no location permission or no fix. Call dispose() when done.
 */
public class AppLocationUtils {
    /**
     * A new location is worth asking for only when the last fix is older than this.
     */
    public static final long MAX_DELAY = 10 * 60 * 1000;
    static long lastLocationTime;

    private LocationClient locationClient;
    private BDLocationListener bdLocationListener;
    private AppLocationListener listener;

    /**
     * Whether the last fix is older than MAX_DELAY (or there was none).
     */
    public static boolean overMaxDelay() {
        return System.currentTimeMillis() - lastLocationTime > MAX_DELAY;
    }

    public void start(Context context, AppLocationListener appLocationListener) {
        this.listener = appLocationListener;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (listener != null) {
                listener.getLocationFailed();
            }
            return;
        }
        locationClient = new LocationClient(context.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(0);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        locationClient.setLocOption(option);
        bdLocationListener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (locationClient != null) {
                    locationClient.stop();
                }
                AppLocationListener current = listener;
                if (current == null) {
                    return;
                }
                if (location != null && isFix(location.getLocType())) {
                    lastLocationTime = System.currentTimeMillis();
                    current.getLocationSuccess(new LocationModel(location));
                } else {
                    current.getLocationFailed();
                }
            }
        };
        locationClient.registerLocationListener(bdLocationListener);
        locationClient.start();
    }

    static boolean isFix(int locType) {
        return locType == BDLocation.TypeGpsLocation
                || locType == BDLocation.TypeNetWorkLocation
                || locType == BDLocation.TypeOffLineLocation;
    }

    /**
     * Stops locating; no result is reported afterwards.
     */
    public void dispose() {
        listener = null;
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(bdLocationListener);
            locationClient.stop();
            locationClient = null;
        }
    }

    /**
     * A fix: the address and the coordinates as text, with the full Baidu result.
     */
    public static class LocationModel {
        /**
         * 1: located.
         */
        public int status = 1;
        public Address address;
        public String latitude;
        public String longitude;
        public BDLocation location;

        public LocationModel(BDLocation location) {
            this.location = location;
            this.address = location.getAddress();
            this.latitude = String.valueOf(location.getLatitude());
            this.longitude = String.valueOf(location.getLongitude());
        }

        public BDLocation getLocation() {
            return location;
        }
    }

    public interface AppLocationListener {
        void getLocationSuccess(LocationModel locationModel);

        void getLocationFailed();
    }
}
