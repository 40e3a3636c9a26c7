/*
 * Keeps one process-wide record of the current network type, read through Android's
 * ConnectivityManager. The static updateNetworkType looks up the active network and turns it into
 * a value: "-1" when there is none, "WIFI" for connected Wi-Fi, or the TelephonyManager
 * network-type code as a string for connected mobile. It stores that value in the single instance
 * built by SingletonHolder. The setters skip null or empty values, so an earlier value stays in
 * place when the active network is in neither connected state.
 */
package com.lorvatec.monitor.cache;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public final class NetworkState {

    private NetworkState() {

    }

    /**
     * The JVM creates INSTANCE when this holder class is first initialized, which happens on the
     * first getInstance call, and class initialization runs only once.
     */
    public static final class SingletonHolder {
        private static final NetworkState INSTANCE = new NetworkState();

        private SingletonHolder() {

        }

        public static NetworkState getInstance() {
            return INSTANCE;
        }

    }

    private static NetworkState getInstance() {
        return SingletonHolder.getInstance();
    }


    // 用于保存当前的网络
    public String networkType = "-1";


    public String networkDetail = "";

    /**
     * Evaluates to "0.0-0.0"; setDetail treats this value like an empty one and keeps the previous
     * networkDetail.
     */
    public String zeroValue = "0.0" + "-" + "0.0";


    public static void updateNetworkType (Context context) {
        // Starts empty: if a network is active but is neither connected Wi-Fi nor connected
        // mobile, type stays "" and the check below leaves the stored value unchanged.
        String type = "";
        // The application context is used so the service lookup does not depend on the caller's
        // component.
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
        if (activeNetInfo == null) {
            type = "-1";
        } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI && activeNetInfo.getState() == android.net.NetworkInfo.State.CONNECTED) {
            type = "WIFI";
        } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE && activeNetInfo.getState() == android.net.NetworkInfo.State.CONNECTED) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            // The numeric code becomes its decimal string, so a code of 13 is stored as "13".
            type = telephonyManager.getNetworkType() + "";
        }
        NetworkState networkState = getInstance();
        if (type!= null && !"".equals(type)) {
            networkState.setNetworkType(type);
        }
    }

    private void setDetail(String detail) {
        if (detail != null && !"".equals(detail) && !zeroValue.equals(detail)) {
            this.networkDetail = detail;
        }
    }

    private String getDetail() {
        return this.networkDetail;
    }

    private void setNetworkType(String networkType) {
        if (networkType != null && !"".equals(networkType)) {
            this.networkType = networkType;
        }
    }

    private String getNetworkType2() {
        return this.networkType;
    }
}
