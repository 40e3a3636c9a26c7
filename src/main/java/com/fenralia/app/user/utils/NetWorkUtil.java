/*
 * Reads the device's connectivity and SIM state through Android system services and turns it into
 * fixed strings: the connection kind, the mobile generation and a carrier label. Both connection
 * methods share activeNetwork and treat a missing or disconnected network as NONE. getProvider and
 * getProviderMNC map between SIM operator codes and carrier labels in both directions.
 */
package com.fenralia.app.user.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * Network facts reported with the device: how the phone is online, the mobile generation and the
 * carrier.
 */
public class NetWorkUtil {
    /**
     * The three values getNetWay returns; getCurrentNetworkType also returns NET_WIFI and
     * NET_NONE.
     */
    public static final String NET_WIFI = "WIFI";
    public static final String NET_MOBILE = "MOBILE";
    public static final String NET_NONE = "NONE";

    /**
     * Labels returned by getProvider and read back by getProviderMNC, which compares with equals,
     * so callers must pass these exact strings.
     */
    public static final String PROVIDER_MOBILE = "中国移动";
    public static final String PROVIDER_UNICOM = "中国联通";
    public static final String PROVIDER_TELECOM = "中国电信";
    public static final String PROVIDER_UNKNOWN = "未知";

    static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the service is unavailable or no network is active; every caller checks for
        // null before using it.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * 上网方式: WIFI, MOBILE or NONE.
     */
    public static String getNetWay(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network that exists but is still connecting also counts as NONE.
        if (info == null || !info.isConnected()) {
            return NET_NONE;
        }
        // Any connected type other than Wi-Fi, e.g. Ethernet, is reported as MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NET_WIFI : NET_MOBILE;
    }

    public static boolean isWifiAvailable(Context context) {
        return NET_WIFI.equals(getNetWay(context));
    }

    /**
     * 网络协议: WIFI, 2G, 3G, 4G, 5G, or NONE / UNKNOWN.
     */
    public static String getCurrentNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return NET_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NET_WIFI;
        }
        // The subtype picks the generation; a connected network without a known mobile subtype
        // falls to UNKNOWN.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "UNKNOWN";
        }
    }

    /**
     * The carrier of the SIM by its MCC+MNC code.
     */
    public static String getProvider(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getSimOperator();
        // A null service, no SIM or an empty operator string all give the unknown label.
        if (TextUtils.isEmpty(operator)) {
            return PROVIDER_UNKNOWN;
        }
        // Several codes map to one label; any code not listed, including foreign ones, gives the
        // unknown label.
        switch (operator) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return PROVIDER_MOBILE;
            case "46001":
            case "46006":
            case "46009":
                return PROVIDER_UNICOM;
            case "46003":
            case "46005":
            case "46011":
                return PROVIDER_TELECOM;
            default:
                return PROVIDER_UNKNOWN;
        }
    }

    /**
     * 手机运营商代码 of a carrier named by getProvider; "" when unknown.
     */
    public static String getProviderMNC(String provider) {
        // Returns the first code of each group, not the SIM's own: a SIM reporting 46007 gets the
        // first label from getProvider and then 46000 here.
        if (PROVIDER_MOBILE.equals(provider)) {
            return "46000";
        } else if (PROVIDER_UNICOM.equals(provider)) {
            return "46001";
        } else if (PROVIDER_TELECOM.equals(provider)) {
            return "46003";
        }
        // The unknown label, null and any other string give the empty string.
        return "";
    }
}
