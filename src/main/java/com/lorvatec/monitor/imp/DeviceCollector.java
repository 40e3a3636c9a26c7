/*
 * Fills the shared DeviceInfo2 singleton with device, OS, app, screen, carrier and build facts
 * read from Android system APIs, then refreshes the battery snapshot in HardwareInfo. Each call
 * overwrites fields on the one shared instance, so readers see the values from the latest collect.
 */
package com.lorvatec.monitor.imp;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.lorvatec.monitor.Constants;
import com.lorvatec.monitor.cache.NetworkState;
import com.lorvatec.monitor.manager.HardwareInfo;

import java.util.TimeZone;

/**
 * 采集设备及应用的基础信息，写入DeviceInfo2
 */
public final class DeviceCollector {

    private final Context context;

    public DeviceCollector(Context context) {
        // Keeps the application context so the collector does not hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    public void collect() {
        DeviceInfo2 info = DeviceInfo2.getInstance();
        info.sn = "Android";
        // ANDROID_ID serves both as the device id and as bi.
        info.di = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        info.bi = info.di;
        info.setDb(Build.BRAND);
        info.dm = Build.MODEL;
        info.sv = Build.VERSION.RELEASE;
        info.apil = String.valueOf(Build.VERSION.SDK_INT);
        info.apn = context.getPackageName();
        info.an = String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        info.ac = Constants.channel;
        info.ak = Constants.appKey;
        try {
            // If package info can't be read, the exception is swallowed and av keeps its previous
            // value.
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            info.av = pi.versionName;
        } catch (Throwable e) {
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Resolution is width-height in pixels, for example 1080-2340, and as copies it.
        info.res = dm.widthPixels + "-" + dm.heightPixels;
        info.as = info.res;
        info.tz = TimeZone.getDefault().getID();
        // tm can be null on devices without telephony, in which case mpn and noc keep their
        // earlier values.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            info.mpn = tm.getNetworkOperator();
            info.noc = tm.getNetworkOperatorName();
        }
        // Network type comes from the cached NetworkState, not from a fresh query.
        info.non = NetworkState.SingletonHolder.getInstance().networkType;
        info.sir = 0;
        info.bd = Build.BOARD;
        info.bpt = Build.PRODUCT;
        info.bde = Build.DEVICE;
        info.bb = Build.getRadioVersion();
        info.bbl = Build.BOOTLOADER;
        info.bhw = Build.HARDWARE;
        info.bsa = Build.MODEL;
        info.bte = Build.TAGS;
        info.bts = Build.TYPE;
        info.bfp = Build.FINGERPRINT;
        info.brv = Build.VERSION.CODENAME;
        info.bir = Build.ID;
        info.bbo = Build.USER;
        info.bsp = Build.VERSION.SECURITY_PATCH;
        info.bsi = Build.DISPLAY;
        info.bpsi = Build.HOST;
        info.bc = String.valueOf(Build.TIME);
        // Battery values are stored in HardwareInfo's static state, not on DeviceInfo2.
        HardwareInfo.update(context);
    }
}
