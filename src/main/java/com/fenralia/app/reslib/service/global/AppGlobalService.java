/*
 * A long-lived service that receives in-app broadcasts with the action "AppGlobalBroadcast" and
 * routes them by an integer code to downloader services or to StatisticService. onCreate builds
 * one AppGlobalBroadcast receiver, points its handle back at this service and registers it so that
 * only this app can send to it. broadcastRecivehandle checks the pkg and code extras before
 * dispatching. Each invoke method compares the incoming url with the url last saved in
 * AppSharePreference to decide whether to restart, start or leave the matching service alone.
 */
package com.fenralia.app.reslib.service.global;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.webkit.URLUtil;

import com.maywide.uap.api.PayApi;
import com.fenralia.app.assembly.util.FileUtil;
import com.fenralia.app.reslib.broadcast.AppGlobalBroadcast;
import com.fenralia.app.reslib.enums.NativeDataSaveKey;
import com.fenralia.app.reslib.service.splash.AdvertAudioDownloadService;
import com.fenralia.app.reslib.service.splash.SplashDownloadService;
import com.fenralia.app.reslib.service.splash.WebLoadImageDownloadService;
import com.fenralia.app.reslib.service.statistic.StatisticService;
import com.fenralia.app.reslib.shared.AppSharePreference;

import java.util.List;
import java.util.Map;

public class AppGlobalService extends Service implements AppGlobalBroadcast.GlobalBroadcastReciveHandle {
    private static final String TAG = AppGlobalService.class.getName();

    protected Intent startIntent;
    protected AppGlobalBroadcast appGlobalBroadcast;

    /**
     * Matches running services by class name against this class and returns false on an empty
     * list; only the first 150 entries returned by the platform are examined.
     */
    public static boolean isServiceRun(Context con) {
        ActivityManager activityManager = (ActivityManager) con.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(150);
        if (!(serviceList.size() > 0)) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo runningServiceInfo : serviceList) {
            if (runningServiceInfo.service.getClassName().equals(AppGlobalService.class.getName()) == true) {
                return true;
            }
        }
        return false;
    }

    /**
     * The same scan as isServiceRun for any class; the invoke methods use it to choose between
     * stopping, starting or skipping a downloader.
     */
    protected boolean checkServiceIsRun(Class<?> serviceClass) {
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(150);
        if (!(serviceList.size() > 0)) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo runningServiceInfo : serviceList) {
            if (runningServiceInfo.service.getClassName().equals(serviceClass.getName()) == true) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The null check keeps a single receiver instance per service object; handle is set to
        // this service, which implements the receiver's callback interface.
        if (appGlobalBroadcast == null) {
            appGlobalBroadcast = new AppGlobalBroadcast();
            appGlobalBroadcast.handle = this;
        }

        FileUtil.initPackage(this);
        PayApi.initX5Environment(this);

        // 动态注册广播接收器
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("AppGlobalBroadcast");
        // A registration failure is logged and swallowed, so the service keeps running without a
        // receiver; onDestroy tolerates the matching unregister failure.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(appGlobalBroadcast, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                // Before API 33 a receiver has no not-exported flag: the app's own signature permission
                // (declared in the manifest) keeps other apps' broadcasts out.
                registerReceiver(appGlobalBroadcast, intentFilter,
                        getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The same Intent object is then retargeted to StatisticService, so after this call
        // startIntent names StatisticService, not this service.
        startIntent = intent;

        startStatisticService(startIntent);

        // The super call's result is discarded. Returning START_REDELIVER_INTENT makes the system
        // restart the service after its process is killed and deliver the last intent again.
        super.onStartCommand(intent, Service.START_REDELIVER_INTENT,
                Service.START_NOT_STICKY);
        return Service.START_REDELIVER_INTENT;
    }

    /**
     * Only the component of the caller's Intent changes, so StatisticService receives every extra
     * the caller sent.
     */
    protected void startStatisticService(Intent intent) {
        intent.setClass(this, StatisticService.class);

        startService(intent);
    }

    @Override
    public void onDestroy() {

        Log.e(TAG, "global service killed");

        try {
            // Guarded because unregisterReceiver throws IllegalArgumentException when registration
            // in onCreate failed.
            unregisterReceiver(appGlobalBroadcast);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
        }

        super.onDestroy();
    }

    @Override
    public void broadcastRecivehandle(Intent intent) {

        // A missing code extra reads as 0, which the code < 1 check drops.
        int code = intent.getIntExtra("code", 0);
        String targetPkg = intent.getStringExtra("pkg");

        // Calling equals on getPackageName() means an absent pkg extra just fails the test instead
        // of throwing, and a broadcast naming another package is ignored.
        if (!getPackageName().equals(targetPkg)) // 接收action判断
        {
            return;
        }

        if (code < 1) {
            return;
        }

        // Codes 1 to 4 each choose a target and pass on the same intent with its url extra; larger
        // codes fall to default and do nothing.
        switch (code) {
            case 1: //闪屏广告下载
                invokeSplashDownloadService(intent);
                break;
            case 2: //启动数据统计
                startStatisticService(intent);
                break;
            case 3: //启动广告语音下载
                invokeAdverAudioDownloadService(intent);
                break;
            case 4: //h5加载gif,png图片
                invokeWebLoadImageDownloadService(intent);
                break;
            default:
                break;
        }
    }


    //启动闪屏广告图片下载
    protected void invokeSplashDownloadService(Intent intent) {

        // If the url differs from the saved one, any running SplashDownloadService is stopped and
        // a new one is started. If it is the same url, the service is started only when none is
        // running. Example: saved "a.png", incoming "b.png", service running: it is stopped, then
        // started with "b.png".
        Map<String, Object> savedUrls = AppSharePreference.getSharedData(
                NativeDataSaveKey.SplashImageURL, this);// 取出已保存闪屏广告链接

        String savedUrl = "";

        // If nothing has been saved, savedUrl stays empty; since a url that passes isNetworkUrl is
        // never empty, the first valid url always counts as new.
        if (savedUrls.containsKey(NativeDataSaveKey.SplashImageURL)) {
            savedUrl = savedUrls.get(NativeDataSaveKey.SplashImageURL).toString();
        }

        String url = intent.getStringExtra("url");

        // isNetworkUrl is false for null and for schemes other than http and https, so such
        // broadcasts return before any service is touched.
        if (URLUtil.isNetworkUrl(url) == false) {
            return;
        }

        boolean isServicesRun = checkServiceIsRun(SplashDownloadService.class);

        if (savedUrl.equals(url) == false) {
            if (isServicesRun) {
                Intent i = new Intent(this, SplashDownloadService.class);
                stopService(i);
            }

            intent.setClass(this, SplashDownloadService.class);

            startService(intent);
        } else {
            if (isServicesRun == false) {
                intent.setClass(this, SplashDownloadService.class);
                startService(intent);
            }
        }
    }

    //启动广告语音下载
    protected void invokeAdverAudioDownloadService(Intent intent) {
        // The same comparison against the saved url as the splash method, under the audio url key.
        Map<String, Object> savedUrls = AppSharePreference.getSharedData(
                NativeDataSaveKey.AdvertAudioURL, this);// 取出已保存广告语音链接

        String savedUrl = "";

        if (savedUrls.containsKey(NativeDataSaveKey.AdvertAudioURL)) {
            savedUrl = savedUrls.get(NativeDataSaveKey.AdvertAudioURL).toString();
        }
        String url = intent.getStringExtra("url");

        if (URLUtil.isNetworkUrl(url) == false) {
            return;
        }

        boolean isServicesRun = checkServiceIsRun(AdvertAudioDownloadService.class);

        if (savedUrl.equals(url) == false) {
            // Stopping first is what lets a new url through: a running AdvertAudioDownloadService
            // with isDown set would otherwise return without downloading it.
            if (isServicesRun) {
                Intent i = new Intent(this, AdvertAudioDownloadService.class);
                stopService(i);
            }

            intent.setClass(this, AdvertAudioDownloadService.class);

            startService(intent);
        } else {
            // With the same url and no service running, the download is started again, for example
            // after an earlier attempt failed and stopped itself; a running instance is left
            // alone.
            if (isServicesRun == false) {
                intent.setClass(this, AdvertAudioDownloadService.class);
                startService(intent);
            }
        }
    }

    /**
     * 启动H5页面轻载图片
     *
     * @param intent
     */
    protected void invokeWebLoadImageDownloadService(Intent intent) {
        // Mirrors the audio method for WebLoadImageDownloadService. Only one saved url is kept, so
        // alternating between two image urls counts as new every time.
        Map<String, Object> savedUrls = AppSharePreference.getSharedData(
                NativeDataSaveKey.WebLoadImageURL, this);// 取出已保存的H5页面轻载图片链接

        String savedUrl = "";

        if (savedUrls.containsKey(NativeDataSaveKey.WebLoadImageURL)) {
            savedUrl = savedUrls.get(NativeDataSaveKey.WebLoadImageURL).toString();
        }
        String url = intent.getStringExtra("url");

        if (URLUtil.isNetworkUrl(url) == false) {
            return;
        }

        boolean isServicesRun = checkServiceIsRun(WebLoadImageDownloadService.class);

        if (savedUrl.equals(url) == false) {
            if (isServicesRun) {
                Intent i = new Intent(this, WebLoadImageDownloadService.class);
                stopService(i);
            }

            intent.setClass(this, WebLoadImageDownloadService.class);

            startService(intent);
        } else {
            if (isServicesRun == false) {
                intent.setClass(this, WebLoadImageDownloadService.class);
                startService(intent);
            }
        }
    }
}
