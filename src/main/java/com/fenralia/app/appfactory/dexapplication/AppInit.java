package com.fenralia.app.appfactory.dexapplication;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;

import com.elnonia.analysisSDK.ElnoniaAnalytics;
import com.elnonia.analysisSDK.util.AnalysisRecorder;
import com.example.sdk.statisticssdk.StatisticsMainInit;
import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.utils.OtherConfigCallBack;
import com.fenralia.app.appfactory.utils.UserAgreementUtils;
import com.fenralia.app.assembly.app.AppDoSomething;
import com.fenralia.app.assembly.util.FileUtil;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.news.OtherConfigReceiver;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.sb.live.sdk.AppFacLiveModule;
import com.fenralia.app.share.SocialShareControl;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.net.AppfacUserSDK;
import com.fenralia.app.user.utils.DeviceInfo;
import com.fenralia.datacollect.collect.DataCollectRequest;
import com.fenralia.datacollect.collect.config.DataCollectConfig;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.xutils.x;

/**
 * App-wide initialisation in three steps: initMust when the process starts (nothing that reads personal data or
 * goes to the network), initNormal once the user agreed to the privacy terms (the splash, after its permissions),
 * initOther from the home on a background thread.
 */
public class AppInit {
    private static final String TAG = "AppInit";

    public static void initMust(Application app) {
        FileUtil.initPackage(app);
        x.Ext.init(app); // xUtils 3, which the requests of Xutils3RequestParamsX and the modules go through
        AppfacUserSDK.init(app);
        // keeps the agreement time of each user (it follows the login events)
        UserAgreementUtils.getInstance(app);
    }

    public static void initNormal(Context context) {
        Context app = context.getApplicationContext();
        DataInvokeUtil.initVariable(app);
        String tenantId = app.getString(R.string.tenantid);
        DeviceInfo deviceInfo = DeviceInfo.getDeviceInfo(app);
        UserInfo userInfo = UserInfo.getUserInfo(app);
        String versionCode = "";
        String versionName = "";
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            versionCode = String.valueOf(info.versionCode);
            versionName = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        DataCollectConfig.getConfig().setHost(app.getString(R.string.datacollect_host));
        DataCollectRequest.appInit((Application) app, versionCode, versionName, app.getString(R.string.app_name),
                tenantId, userInfo.isLogin() ? userInfo.getUserid() : "");
        StatisticsMainInit.init(app, tenantId, deviceInfo.getMobileIMEI());
        if (ElnoniaAnalytics.getContext() != app) { // once for the application: each init adds its activity callbacks again
            AnalysisRecorder.reportUrl = app.getString(R.string.analytics_report_url);
            ElnoniaAnalytics.getInstance().init(app, app.getString(R.string.analytics_appid),
                    app.getString(R.string.analytics_app_secret), app.getString(R.string.analytics_channel));
        }
        SocialShareControl.initAppKey(app);
        // the other config: hosts (member, which the read behaviour goes to), switches and keys
        DataInvokeUtil.getOtherConfig(new OtherConfigCallBack(), new OtherConfigReceiver());
    }

    public static void initOther() {
        Application app = AppDoSomething.doSomething == null ? null : AppDoSomething.doSomething.getApp();
        if (app == null) {
            return;
        }
        // the live SDK (found by name; absent from the app, it is left out)
        AppFacLiveModule.initLiveSDK(app);
        AppFacLiveModule.setApiUrl(DataInvokeUtil.ServerURL);
    }

    /**
     * The server's loading_img (the placeholder of images still loading) when it is a picture on the network and
     * not one of the app's drawables: fetched in the background, then used as the default placeholder.
     */
    public static void loadServerDefaultLoadingImage(Context context) {
        final Context app = context.getApplicationContext();
        final String url = AppFactoryGlobalConfig.getAppServerConfigInfo(app).getLoading_img();
        if (TextUtils.isEmpty(url) || !url.startsWith("http")
                || Utility.getResId(app, FileUtil.getFileNameNoSuffix(url), "drawable") > 0) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                    if (response.isSuccessful() && response.body() != null) {
                        byte[] bytes = response.body().bytes();
                        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        if (bitmap != null) {
                            AppFactoryGlobalConfig.defaultImageLoadDrawable = new BitmapDrawable(app.getResources(), bitmap);
                        }
                    }
                } catch (Exception e) {
                    Log.w(TAG, "loading image " + url + ": " + e.getMessage());
                }
            }
        }, "loading-image").start();
    }
}
