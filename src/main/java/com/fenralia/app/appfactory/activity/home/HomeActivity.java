/*
 * Runs the app's launch screen, from the privacy prompt and permissions through an optional device
 * lock, a timed carousel of cached splash images, location lookup and server config loading, then
 * an optional start ad, before opening either the guide screen or the home screen. Once the view
 * steps have run, directInto records CreateTime, starts location, and reads the cached config in
 * the background. The location result triggers the server config request, whose callbacks feed
 * goHome, nextStep, initAdImageView and finally decideLauncher. The timeout path through run()
 * sets the one-way latch isDelayed, which every later network and ad callback checks first and
 * then abandons its work. isFinish stops decideLauncher from opening a second screen.
 */
package com.fenralia.app.appfactory.activity.home;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import cn.jpush.android.api.JPluginPlatformInterface;
import cn.jpush.android.api.JPushInterface;

import com.baidu.location.Address;
import com.baidu.mobstat.StatService;
import com.example.sdk.statisticssdk.StatisticsMainInit;
import com.fenralia.app.SdkRun;
import com.fenralia.app.admode.IAdResultItem;
import com.fenralia.app.admode.ssp.bean.SSPAdModel;
import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.StartAdInfoActivity;
import com.fenralia.app.appfactory.cache.AppConfig;
import com.fenralia.app.appfactory.dexapplication.AppInit;
import com.fenralia.app.appfactory.dialog.DialogUtils;
import com.fenralia.app.appfactory.dialog.UserPrivacyDialog;
import com.fenralia.app.appfactory.utils.AfpStaticsUtils;
import com.fenralia.app.appfactory.utils.ServerConfigRx;
import com.fenralia.app.appfactory.utils.UpdateConfigs;
import com.fenralia.app.appfactory.utils.UserAgreementUtils;
import com.fenralia.app.appfactory.view.FaceBookImage;
import com.fenralia.app.appfactory.view.FaceBookImgLoadingListener;
import com.fenralia.app.assembly.common.MD5Encoder;
import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.assembly.util.AndroidDisplayScaleUtils;
import com.fenralia.app.assembly.util.AppfactoryPermissionUtils;
import com.fenralia.app.assembly.util.AssetsManager;
import com.fenralia.app.assembly.util.CountDownTimerUtil;
import com.fenralia.app.assembly.util.DateParse;
import com.fenralia.app.assembly.util.FileUtil;
import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.assembly.util.LogcatHelper;
import com.fenralia.app.assembly.util.SystemFingerUnLock;
import com.fenralia.app.assembly.util.SystemPassWordUnLock;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.NetImageView;
import com.fenralia.app.assembly.views.RoundProgressBar;
import com.fenralia.app.cloud.ijkplayersdk.music.MusicPlayer;
import com.fenralia.app.model.interfaces.IPersmissonsAction;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.utils.AppPermissionUtils;
import com.fenralia.app.model.utils.SDKNewsItemJump;
import com.fenralia.app.newsmodule.service.AudioItem;
import com.fenralia.app.reslib.analysis.AnalysisUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.enums.NativeDataSaveKey;
import com.fenralia.app.reslib.enums.SplashListImgData;
import com.fenralia.app.reslib.service.global.AppGlobalService;
import com.fenralia.app.reslib.shared.AppSharePreference;
import com.fenralia.app.reslib.util.AdApiUtils;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.reslib.util.HomePageEntrance;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.utils.DeviceInfo;
import com.fenralia.datacollect.collect.config.DataCollectConfig;
import com.fenralia.location.AppLocationUtils;
import com.solmelio.module_uar.http.UarStatisticsUtils;
import com.tencent.mmkv.MMKV;
import com.elnonia.analysisSDK.ElnoniaAnalytics;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 启动页
 */
public class HomeActivity extends AppCompatActivity implements IPersmissonsAction, Runnable {

    /**
     * Name of the config snapshot under FileUtil.CACHE. getappfacTime and
     * loadNativeServerCacheConfig read it and fall back to the packaged asset when it is empty.
     */
    protected final String ConfigFileName = "configuration.json";
    /**
     * Created in AdImgLoadComplete.onComplete only after an ad image has loaded, so the skip and
     * ad click handlers can cancel it.
     */
    protected CountDown countDownTimer;
    /**
     * Round skip button shown over the ad. initApp binds it, so the ad flows, which run later, can
     * recolor it and make it visible.
     */
    protected RoundProgressBar splash_adv_ship;
    protected FaceBookImage splash_imageView;
    FaceBookImage adImageView;
    /**
     * Set by the ad image listener on success or failure, so the 8 second timeout task knows not
     * to route away a second time.
     */
    protected boolean isAdLoadFinish = false;
    protected Timer timer;
    /**
     * Set only by the ad timeout task; once true, a late image load goes straight to
     * decideLauncher instead of starting the countdown.
     */
    protected boolean timeOut = false;
    /**
     * Bound to the main looper so both the delayed timeout run() and nextStep's delayed ad start
     * execute on the UI thread.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Ad audio player, created by initAdvertAudio and paused, resumed and stopped along with the
     * activity lifecycle.
     */
    protected MusicPlayer player;

    /**
     * Baseline in milliseconds, set in initApp. checkDelayTime and nextStep measure elapsed time
     * from it against MaxDelayTime.
     */
    protected long CreateTime;

    /**
     * Whether the stored splash image URL is already downloaded, as reported by
     * FaceBookImage.isImageDownloaded in afterCreateView.
     */
    public boolean cached;
    public String nativeSaveUrl;
    /**
     * Read from shared preferences under the SplashImage key; false when the map or key is
     * missing.
     */
    public boolean isCacheComplete;

    //最大延迟时间3s
    public long MaxDelayTime = 3000;
    /**
     * Latest config JSON text. It comes from the cache, the packaged asset or the server, and
     * getSecondNav and getDefault parse it to load second-level navigation.
     */
    String jsonConfig = "{}";


    private JPluginPlatformInterface pHuaweiPushInterface;

    /**
     * Raw config text read in the background by getappfacTime; onDestroy clears it.
     */
    String configCache;
    /**
     * Config parsed from the cached snapshot before any server refresh. compareGuideImageIsNew
     * compares its guide images with the current config's.
     */
    AppFactoryGlobalConfig.ServerAppConfigInfo cacheConfigInfo;
    AppLocationUtils AppLocationUtils;
    /**
     * Holds the in-flight config request so it can be disposed before a replacement is started and
     * when the activity finishes.
     */
    ServerConfigRx serverConfigRx;


    /**
     * Set when the server delivers the base config. It decides whether getappfacTime's completion
     * schedules the timeout through checkDelayTime.
     */
    boolean getLasted = false;

    final String TAG = "APPTAG HomeActivity123";

    /**
     * Set at the start of finish(). After that, key events are swallowed, run() does nothing, and
     * decideLauncher and checkVersion stop early.
     */
    boolean isFinish;

    /**
     * 获取现在时间
     *
     * @return返回短时间格式 yyyy-MM-dd HH:mm:ss
     */
    public static String getNowDate() {
        // A new SimpleDateFormat per call, because the carousel logs call this from the Timer
        // thread and the format class is not thread-safe.
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(currentTime);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //不跟随系统主题切换
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        // When the launcher brings an existing task forward, this new instance closes at once, so
        // the splash flow does not run a second time over the live app.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // From Android P on, content is allowed to extend into the display cutout on the short
        // edges, so the full-screen splash is not letterboxed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        getWindow().setAttributes(lp);
        int layoutId = getLayoutResID();
        setContentView(layoutId);
        // The push plugin interface is created here because onStart, onStop and onActivityResult
        // forward to it and assume it is not null.
        pHuaweiPushInterface = new JPluginPlatformInterface(getApplicationContext());
        checkIsFirstIn();
    }

    protected void initParams() {
        // Requests the start permissions with this activity as the IPersmissonsAction, so the
        // permission utility can query the must and normal permission lists and report a denial.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        NativeDataSaveKey.generatePkgValue(getApplicationContext());
        // The third argument is passed as true; its meaning belongs to AppPermissionUtils.
        AppPermissionUtils.invokeStartPermission(HomeActivity.this, this, true);
    }

    /**
     * Defers everything until the user agrees when UserAgreementUtils reports a first launch.
     * Agreeing continues to initParams, and disagreeing closes the screen.
     */
    private void checkIsFirstIn() {
        if (UserAgreementUtils.isFirstIn(this)) {
            DialogUtils.showUserAgreeAndPrivacyDialog(this, new UserPrivacyDialog.ClickListener() {
                @Override
                public void onClick() {
                    initParams();
                }

                @Override
                public void onDisagreeClick() {
                    finish();
                }
            });
        } else {
            initParams();
        }
    }

    @Override
    public void finish() {
        // isFinish is raised before super.finish() so that callbacks arriving during teardown see
        // it and stop.
        isFinish = true;
        Log.w("APPTAG", "home page finish");
        super.finish();
        // Disposing the config request stops its callbacks from routing a screen that is already
        // closing.
        if (serverConfigRx != null) {
            serverConfigRx.dispose();
        }
        serverConfigRx = null;
        // Passing zeros suppresses the exit animation, so the next screen appears without a
        // transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Once finishing, every key is consumed, so no input reaches a screen that is on its way
        // out.
        if (isFinish) {
            return true;
        }
        // D-pad directions and center are consumed and never reach views, so remote or keyboard
        // navigation cannot trigger splash buttons. Every other key is dispatched normally.
        if (event.getKeyCode() != KeyEvent.KEYCODE_DPAD_UP_LEFT &&
                event.getKeyCode() != KeyEvent.KEYCODE_DPAD_DOWN_LEFT &&
                event.getKeyCode() != KeyEvent.KEYCODE_DPAD_UP_RIGHT &&
                event.getKeyCode() != KeyEvent.KEYCODE_DPAD_DOWN_RIGHT
                && event.getKeyCode() != KeyEvent.KEYCODE_DPAD_UP
                && event.getKeyCode() != KeyEvent.KEYCODE_DPAD_DOWN
                && event.getKeyCode() != KeyEvent.KEYCODE_DPAD_LEFT
                && event.getKeyCode() != KeyEvent.KEYCODE_DPAD_RIGHT
                && event.getKeyCode() != KeyEvent.KEYCODE_DPAD_CENTER) {
            return super.dispatchKeyEvent(event);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // killP is posted to the decor view, so it runs after super.onBackPressed has begun
        // finishing, and back therefore ends the whole process.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                killP();
            }
        });
        super.onBackPressed();
    }

    /**
     * Synchronized so that concurrent paths, such as a permission denial and a failed config load,
     * do not interleave the teardown.
     */
    protected final synchronized void killP() {
        finish();
        LogcatHelper.getInstance(this).stop();
        // Kills the current process. Steps after this call are not expected to run on a normal
        // device.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
        AnalysisUtils.killAppAnalysis(getApplicationContext());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Forwarded to the push plugin interface together with onStop and onActivityResult.
        pHuaweiPushInterface.onStart(this);

        Log.w(TAG, "splash start:" + DateParse.formatDate(System.currentTimeMillis(), null));
    }

    @Override
    protected void onStop() {
        super.onStop();
        pHuaweiPushInterface.onStop(this);
    }

    /**
     * Must run before initView. It fills splashImgs and sets MaxDelayTime, and directInto, reached
     * from initView, uses both.
     */
    @Override
    public void afterCreateView() {
        Log.d(TAG, "afterCreateView");
        // A missing preference map or key counts as not cached. Otherwise the stored Boolean is
        // cast directly.
        Map data = AppSharePreference.getSharedData(NativeDataSaveKey.SplashImage, this);
        if ((data == null) || (!data.containsKey(NativeDataSaveKey.SplashImage))) {
            isCacheComplete = false;
        } else {
            isCacheComplete = (boolean) data.get(NativeDataSaveKey.SplashImage);
        }
        Map datas = AppSharePreference.getSharedData(NativeDataSaveKey.SplashImageURL, this);
        // A missing map or key gives an empty URL, which is then checked with
        // FaceBookImage.isImageDownloaded.
        String splashImageString = datas != null && datas.containsKey(NativeDataSaveKey.SplashImageURL) ? datas.get(NativeDataSaveKey.SplashImageURL).toString() : "";
        nativeSaveUrl = splashImageString;
        cached = FaceBookImage.isImageDownloaded(splashImageString);
        splash_imageView = (FaceBookImage) Utility.findViewById(getWindow().getDecorView(), R.id.splash_imageView);
        // The full-screen flag is set here and the translucent navigation flag in initParams, so
        // the splash covers the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        adImageView = (FaceBookImage) Utility.findViewById(getWindow().getDecorView(), R.id.adImageView);

        splash_imageView.setFadeDuration(600);
        adImageView.setFadeDuration(450);
        // MMKV must be initialized before defaultMMKV() is read on the next lines.
        MMKV.initialize(this);
        // The stored value is in seconds and defaults to 1. For example, a stored 2 gives 2000 ms
        // per carousel image.
        itemShowTime = MMKV.defaultMMKV().getInt("starting_img_time", 1) * 1000;
        SplashListImgData img = null;
        try {
            // Any failure decoding the stored image list is swallowed and treated like an empty
            // list.
            img = MMKV.defaultMMKV().decodeParcelable(NativeDataSaveKey.starting_imgs_arr, SplashListImgData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no stored images the bundled splash drawable is shown and splashImgs stays empty,
        // which makes MaxDelayTime zero below.
        if (img == null || img.getDatss() == null || img.getDatss().size()==0) {
            splash_imageView.setActualImageResource(R.drawable.splash_image, this);
        } else {
            splashImgs.addAll(img.getDatss());
        }
        // For example, 3 images at 2000 ms each give MaxDelayTime 6000 ms. No images give 0, so
        // nextStep starts the ad step as soon as config is ready.
        MaxDelayTime = itemShowTime * splashImgs.size();
    }

    @Override
    public void initView() {
        // Log capture starts only when the string resource equals "1".
        if ("1".equals(getResources().getString(R.string.open_logcata_collect))) {
            LogcatHelper.getInstance(this).start();
        }
        Log.d(TAG, "initView   ");
        AppConfig appConfig = new AppConfig(HomeActivity.this);
        // With the system lock enabled, fingerprint is tried first and the password screen second.
        // The flow reaches directInto only after one of them succeeds, or at once when no lock is
        // configured.
        if (appConfig.getUseSysLock()) {
            if (appConfig.getUseFinger()) {
                // The fingerprint view is a ViewStub, inflated only here, so it costs nothing when
                // no lock is used.
                ViewStub fingerViewB = findViewById(R.id.fingerappfac);
                View root = fingerViewB.inflate();
                // Kept so onActivityResult can hide the lock view after a successful password
                // check.
                sysLockView = root;
                TextView tips = root.findViewById(R.id.tips);


                TextView nickNameTv = root.findViewById(R.id.nickName);
                UserInfo userInfo = UserInfo.getUserInfo(HomeActivity.this);
                nickNameTv.setText(userInfo.getNickname());

                ImageView iv = root.findViewById(R.id.head);
                GlideUtils.loadUrl(userInfo.getAvatar(), iv, null, ContextCompat.getDrawable(HomeActivity.this, R.drawable.new_user_logo_login));

                SystemFingerUnLock.instance(HomeActivity.this).authenticate(new SystemFingerUnLock.FingerListener() {
                    @Override
                    public void onResult(boolean success, CharSequence error, boolean isSysCode) {
                        // Every result shows its message in the tips text, including the text
                        // passed on success.
                        tips.setText(error);
                        if (success) {
                            root.setVisibility(View.GONE);

                            directInto();
                        } else if (isSysCode && appConfig.getUsePsw() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            new SystemPassWordUnLock(HomeActivity.this).showAuthenticationScreen(HomeActivity.this);
                        }
                    }
                });
            } else if (appConfig.getUsePsw() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                new SystemPassWordUnLock(HomeActivity.this).showAuthenticationScreen(HomeActivity.this);
            } else {
                directInto();
            }
        } else {
            directInto();
        }
    }


    /**
     * Index of the next carousel image. The Timer thread increments it after every tick, including
     * the final one that cancels the timer.
     */
    private int imgSize = 0;
    private int itemShowTime = 1000;
    /**
     * Carousel image URLs, filled only in afterCreateView; their count sets MaxDelayTime.
     */
    private ArrayList<String> splashImgs = new ArrayList<>();
    /**
     * Drives the carousel on a background thread; onDestroy cancels it.
     */
    private Timer kaiPingTimer = new Timer();
    private Runnable changeSplashImgRunnable = new Runnable() {
        @Override
        public void run() {
            int imageSize = splashImgs.size();
            Log.d(TAG, "last time imageSize : " + imgSize + " lastTime  " + getNowDate());
            if (imgSize < imageSize && splash_imageView != null) {
                splash_imageView.load(splashImgs.get(imgSize));
            } else {
                kaiPingTimer.cancel();
            }
            imgSize++;
        }
    };

    void directInto() {
        //设置轮播
        if (splashImgs.size() != 0) {
            kaiPingTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    int imageSize = splashImgs.size();
                    Log.d(TAG, "last time imageSize : " + imgSize + " lastTime  " + getNowDate());
                    if (imgSize < imageSize && splash_imageView != null) {
                        // The index is copied because imgSize is incremented on the Timer thread
                        // before the posted load runs on the UI thread.
                        final int current = imgSize;
                        splash_imageView.post(new Runnable() {
                            @Override
                            public void run() {
                                splash_imageView.load(splashImgs.get(current));
                            }
                        });

                    } else {
                        kaiPingTimer.cancel();
                    }
                    imgSize++;
                }
            }, 0, itemShowTime);
        }
        // initApp sets CreateTime and starts location before getappfacTime reads the cached
        // config, so both timers measure from the same moment.
        initApp();
        getappfacTime();
    }

    void getappfacTime() {
        Log.d(TAG, "getappfacTime   ");
        // Reads the config file on a pool thread, then decides on the UI thread in onPostExecute
        // whether to arm the timeout.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                SdkRun.addTask(()->{
                });
                // Records whether this is the first launch today in a static flag that the config
                // classes can read.
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.isTodayFirst = new AppConfig(HomeActivity.this).isTodayFirst();
                configCache = FileUtil.readTextFile(FileUtil.CACHE + ConfigFileName);
                if (TextUtils.isEmpty(configCache)) {
                    // An empty cache file falls back to the config bundled in assets, whose path
                    // comes from a string resource.
                    configCache = AssetsManager.getTextFromAssetsFile(HomeActivity.this, getString(R.string.app_global_configpath));
                }
                // Parse errors are swallowed. cacheConfigInfo then stays an empty config object,
                // and compareGuideImageIsNew catches the exception that may follow.
                cacheConfigInfo = new AppFactoryGlobalConfig.ServerAppConfigInfo();
                jsonConfig = configCache;
                if (!TextUtils.isEmpty(configCache)) {
                    try {
                        JSONObject jsonObject = new JSONObject(configCache);
                        JSONObject obj = jsonObject.optJSONObject("data");
                        cacheConfigInfo.initServerConfig(obj, true, HomeActivity.this);
                    } catch (Exception e) {
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // The timeout is armed here only if the server base config has already arrived.
                // Otherwise nothing is scheduled from this point.
                if (getLasted) {
                    Log.w(TAG, "取到最新基础配置 走checkDelayTime");
                    checkDelayTime();
                } else {
                    Log.w(TAG, "还没有取到最新的基础配置 不走checkDelayTime");
                }
            }
        }.executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * Arms the fallback run() so it fires MaxDelayTime after CreateTime. If that time has already
     * passed, it sets isDelayed and calls run() immediately.
     */
    void checkDelayTime() {
        long ctm = System.currentTimeMillis() - CreateTime;
        Log.d(TAG, "checkDelayTime   delay ：" + ctm);
        if (ctm >= MaxDelayTime) {
            //直接回调
            isDelayed = true;
            // Pending copies are removed before running or reposting, so at most one scheduled
            // run() exists.
            handler.removeCallbacks(this);
            run();
        } else {
            handler.removeCallbacks(this);
            // For example, with MaxDelayTime 3000 and 1200 ms elapsed, run() is posted 1800 ms
            // from now.
            handler.postDelayed(this, MaxDelayTime - ctm);
        }
    }

    /**
     * One-way latch. Once set, every location, config, ad and timeout callback returns early, and
     * run() alone continues to decideLauncher.
     */
    boolean isDelayed = false;

    @Override
    public void run() {
        // The latch is set even when finishing, so callbacks that arrive later also stop.
        isDelayed = true;
        if (isFinish) {
            return;
        }
        // The fallback path uses the locally cached or packaged config instead of waiting for the
        // server, then loads second-level navigation and routes.
        loadNativeServerCacheConfig();
        Log.w("APPTAG", "超时了===");
        getSecondNav();
    }


    /**
     * 初始化相关数据
     */
    protected void initApp() {
        // CreateTime is set after the synchronous init calls, so their cost is not counted against
        // MaxDelayTime.
        AppInit.initNormal(HomeActivity.this);
        intiThirdPlatform();
        CreateTime = System.currentTimeMillis();
        startGlobalService();
        // Bound here so both ad flows can use the skip button later.
        splash_adv_ship = (RoundProgressBar) Utility.findViewById(getWindow().getDecorView(), R.id.splash_adv_ship);
        getNativeLocation();

        ElnoniaAnalytics.getInstance().startUp();
    }

    protected void getNativeLocation() {
        AppLocationUtils = new AppLocationUtils();
        // Both location outcomes lead to loadServerConfig unless the timeout has already fired.
        // Each disposes the location helper first, so it reports once.
        AppLocationUtils.start(this, new AppLocationUtils.AppLocationListener() {
            @Override
            public void getLocationSuccess(AppLocationUtils.LocationModel locationModel) {
                AppLocationUtils.dispose();

                // The location is stored in static global config and also passed to the
                // data-collection config, so later requests can carry coordinates.
                AppFactoryGlobalConfig.locationAddress = locationModel.address;
                AppFactoryGlobalConfig.latitude = locationModel.latitude;
                AppFactoryGlobalConfig.longitude = locationModel.longitude;
                //同步给统计
                DataCollectConfig.getConfig().setLatitude(locationModel.latitude);
                DataCollectConfig.getConfig().setLongitude(locationModel.longitude);
                if (isDelayed) {
                    Log.w(TAG, "已经超过配置时间 ");
                    return;
                }
                // The pending timeout run() is cancelled here because the server config request
                // that follows takes over the routing.
                removeCallbacks(HomeActivity.this);
                initStatisticssdk(locationModel.address);
                loadServerConfig();
                addShunYiOpenApp();
            }

            @Override
            public void getLocationFailed() {
                // On failure, statistics start without an address and before the latch check. On
                // success they start only when the timeout has not fired.
                initStatisticssdk(null);
                AppLocationUtils.dispose();
                if (isDelayed) {
                    Log.w(TAG, "已经超过配置时间 ");
                    return;
                }
                removeCallbacks(HomeActivity.this);
                loadServerConfig();
            }
        });
    }

    /**
     * 启动统计SDK
     *
     * @param address 获取定位地址
     */
    private void initStatisticssdk(Address address) {
        // Without an address the statistics SDK receives fixed text; otherwise "city|district",
        // for example "CityA|DistrictB".
        String adrStr = "未获取到定位信息";
        if (address != null) {
            adrStr = address.city + "|" + address.district;
        }
        StatisticsMainInit.appStart("Android", adrStr);
    }

    private void addShunYiOpenApp() {
        // Runs only when the tenantid string resource equals "sydst".
        if ("sydst".equals(getResources().getString(R.string.tenantid))) {
            UserInfo userInfo = UserInfo.getUserInfo(this);
            String userId;
            // Fixed defaults are kept whenever the stored longitude or latitude text fails to
            // parse, including when it is null.
            double longitude = 116.65;
            try {
                longitude = Double.parseDouble(AppFactoryGlobalConfig.longitude);
            } catch (Exception e) {
                e.getMessage();
            }

            double latitude = 40.13;
            try {
                latitude = Double.parseDouble(AppFactoryGlobalConfig.latitude);
            } catch (Exception e) {
                e.getMessage();
            }
            // A logged-in user is identified by user id, and anyone else by the device IMEI from
            // DeviceInfo.
            if (userInfo.isLogin()) {
                userId = userInfo.getUserid();
            } else {
                userId = DeviceInfo.getDeviceInfo(this).getMobileIMEI();
            }
            double finalLatitude = latitude;
            double finalLongitude = longitude;
            // The report is queued through SdkRun instead of running on the location callback's
            // thread.
            SdkRun.addTask(() -> UarStatisticsUtils.statisticsLogin(userId, finalLongitude, finalLatitude, AppFactoryGlobalConfig.locationAddress.address));
        }
    }

    /**
     * 初始化第三方SDK
     */
    protected void intiThirdPlatform() {
        String Baidutongjikey = getString(R.string.baidutongjikey);
        String BAIDUTongji_channel_name = getString(R.string.baidutongji_channel_name);
        // Baidu statistics start only when an app key is configured; the channel name is passed as
        // it stands.
        if (!TextUtils.isEmpty(Baidutongjikey)) {
            StatService.setDebugOn(true);
            StatService.setAppKey(Baidutongjikey);
            StatService.setAppChannel(BAIDUTongji_channel_name);
            StatService.start(getApplicationContext());
        }
    }

    protected void loadServerConfig() {
        // The request object is kept in serverConfigRx so finish, getDefault and getSecondNav can
        // dispose it.
        serverConfigRx = new ServerConfigRx().loadServerConfig(new ServerConfigRx.ConfigSecondNavCallBack() {
            @Override
            public void getBaseConfig(JSONObject data) {
                // Records that the base config arrived. getappfacTime reads this flag to decide
                // whether to arm the timeout.
                getLasted = true;
                Log.w(TAG, "getBaseConfig");
            }

            @Override
            public void ready(JSONObject data) {
                // A missing "state" counts as false and takes the local-config path.
                boolean state = data.optBoolean("state", false);
                if (isDelayed) {
                    Log.w(TAG, "已经超过配置时间 ");
                    return;
                }
                removeCallbacks(HomeActivity.this);
                // On success, the server config becomes jsonConfig, and the new starting image is
                // broadcast so a receiver can refresh the stored splash.
                if (state) {
                    jsonConfig = data + "";
                    AppFactoryGlobalConfig.ServerAppConfigInfo serverAppConfig = AppFactoryGlobalConfig.getAppServerConfigInfo(HomeActivity.this);
                    int configLogoTime = serverAppConfig.getStarting_img_time();
                    updateSplashService(AppFactoryGlobalConfig.getAppServerConfigInfo(HomeActivity.this).getStarting_img());
                    Log.w(TAG, "getServerAppConfig Success");
                    loadDefaultLoadingImg();
                    goHome();
                } else {
                    // On a false state or a failure, the cached or packaged config is installed
                    // and second-level navigation is loaded from it before routing.
                    loadNativeServerCacheConfig();
                    getDefault();
                }
            }

            @Override
            public void failed() {
                if (isDelayed) {
                    Log.w(TAG, "已经超过配置时间 ");
                    return;
                }
                removeCallbacks(HomeActivity.this);
                loadNativeServerCacheConfig();
                getDefault();
            }

            void getDefault() {
                //资源码初始化失败则获得最新二次导航配置并且初始化
                try {
                    if (serverConfigRx != null) {
                        Log.w("APPTAG", "清除一波再说");
                        serverConfigRx.dispose();
                    }
                    serverConfigRx = null;
                    // Whether navigation loads or fails, and also when jsonConfig cannot be
                    // parsed, the flow continues to goHome.
                    serverConfigRx = new ServerConfigRx().loadAllSecondNav(new JSONObject(jsonConfig), new ServerConfigRx.ConfigSecondNavCallBack() {
                        @Override
                        public void getBaseConfig(JSONObject data) {

                        }

                        @Override
                        public void ready(JSONObject data) {
                            goHome();
                        }

                        @Override
                        public void failed() {
                            goHome();
                        }
                    }, false);
                } catch (JSONException e) {
                    e.printStackTrace();
                    goHome();
                }

            }
        }, true);
    }


    /**
     * 加载本地服务配置信息
     */
    protected void loadNativeServerCacheConfig() {
        // The cached server snapshot is preferred; an empty file or invalid JSON falls back to the
        // packaged config.
        String cache = FileUtil.readTextFile(FileUtil.CACHE + ConfigFileName);
        jsonConfig = cache;
        if (TextUtils.isEmpty(cache)) {
            loadNativePackageConfig();
        } else {
            try {
                JSONObject jsonObject = new JSONObject(cache);
                JSONObject obj = jsonObject.optJSONObject("data");
                // The config is installed globally from the "data" object; the second argument is
                // false here and true for the packaged config.
                AppFactoryGlobalConfig.initServerConfig(obj, false, this);
                Log.w("sb", "app配置初始化成功");
                if (!loadDefaultLoadingImg()) {
                    AppInit.loadServerDefaultLoadingImage(this);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                loadNativePackageConfig();
            }
        }
    }

    /**
     * Last fallback. If the packaged config also fails to parse, a toast is shown and the process
     * is killed, since the app cannot start without config.
     */
    protected void loadNativePackageConfig() {
        String pkgCache = AssetsManager.getTextFromAssetsFile(HomeActivity.this, getString(R.string.app_global_configpath));
        jsonConfig = pkgCache;

        try {
            JSONObject json = new JSONObject(pkgCache);
            AppFactoryGlobalConfig.initServerConfig(json.optJSONObject("data"), true, this);
            if (!loadDefaultLoadingImg()) {
                AppInit.loadServerDefaultLoadingImage(this);
            }
            Log.w("sb", "app配置缓存不存在 用包内默认");
        } catch (Exception e) {
            e.printStackTrace();
            Utility.showToast(HomeActivity.this, R.string.getappconfig_error);
            killP();
        }
    }

    /**
     * 刷新闪屏页服务
     */
    protected void updateSplashService(String url) {
        // Broadcasts to "AppGlobalBroadcast" with code 1. updateAdvertAudioService uses the same
        // action with code 3, so a receiver tells the two apart by "code".
        Intent intent = new Intent();
        intent.setAction("AppGlobalBroadcast");
        intent.putExtra("pkg", getPackageName());
        intent.putExtra("code", 1);
        intent.putExtra("url", url);
        sendBroadcast(intent);
    }

    protected void updateAdvertAudioService(String audioUrl) {
        Intent intent = new Intent();
        intent.putExtra("pkg", getPackageName());
        intent.setAction("AppGlobalBroadcast");
        intent.putExtra("code", 3);
        intent.putExtra("url", audioUrl);
        sendBroadcast(intent);
    }

    /**
     * 启动全局服务
     */
    protected void startGlobalService() {
        // Failure to start the global service is only logged, so launch continues without it.
        try {
            Intent intent = new Intent();
            intent.setClass(HomeActivity.this, AppGlobalService.class);
            getApplicationContext().startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "" + e.getMessage());
        }
    }

    /**
     * 从缓存中加载闪屏页服务
     */
    protected void loadSplashImageFromCache() {
        Map datas = AppSharePreference.getSharedData(NativeDataSaveKey.SplashImageURL, HomeActivity.this);
        // Unlike the other readers of this preference, this one does not check the map for null.
        String splashImageString = datas.containsKey(NativeDataSaveKey.SplashImageURL) ? datas.get(NativeDataSaveKey.SplashImageURL).toString() : "";
        splash_imageView.load(splashImageString);
    }

    /**
     * 加载默认的图片资源
     */
    protected boolean loadDefaultLoadingImg() {
        // Copies the ad host from the current config into DataInvokeUtil before any ad request is
        // made.
        DataInvokeUtil.BMS_ADHOPST = AppFactoryGlobalConfig.getAppServerConfigInfo(HomeActivity.this).getAd_host();
        // The configured loading image file name, without its suffix, is looked up as a drawable.
        // An id of 0 or less falls back to default_loading.
        int resourceId = Utility.getResId(
                HomeActivity.this, FileUtil.getFileNameNoSuffix(
                        AppFactoryGlobalConfig.getAppServerConfigInfo(HomeActivity.this).getLoading_img()), "drawable");
        if (resourceId <= 0) {
            resourceId = R.drawable.default_loading;
        }

        Drawable dw = getResources().getDrawable(resourceId);
        if (dw == null) {
            dw = getResources().getDrawable(R.drawable.default_loading);
        }
        AppFactoryGlobalConfig.defaultImageLoadDrawable = dw;
        AppInit.loadServerDefaultLoadingImage(HomeActivity.this);
        // Always returns true after storing the drawable.
        return true;
    }

    /**
     * 跳转相应的页面
     */
    protected void goHome() {
        // Once the timeout run() has taken over, this late config result is ignored.
        if (isDelayed) {
            Log.w(TAG, "已经超过配置时间 ");
            return;
        }
        removeCallbacks(this);
        // A pending update, forced or optional, stops the flow here; the optional update resumes
        // at nextStep.
        if (checkVersion()) {
            return;
        }

        nextStep();
    }

    void removeCallbacks(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }

    protected void nextStep() {
        Log.d(TAG, "nextStep");
        // The ad step is held until MaxDelayTime has passed since CreateTime, so the splash
        // carousel can finish first. For example, 6000 ms budget and 2500 ms elapsed give a 3500
        // ms delay.
        long interval = System.currentTimeMillis() - CreateTime;
        long delay = MaxDelayTime;
        if (interval >= delay) {
            initAdImageView();
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initAdImageView();
                }
            }, delay - interval);
        }
    }

    /**
     * 检查版本更新，需要更新时返回true
     */
    private boolean checkVersion() {
        // Returning true while finishing also stops goHome, so nothing new starts.
        if (isFinish) {
            return true;
        }
        UpdateConfigs updateConfigs = new UpdateConfigs(HomeActivity.this);
        AppFactoryGlobalConfig.ServerAppConfigInfo serverAppConfigInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(HomeActivity.this);
        // is_force of 1 shows the forced update and never resumes. Otherwise the configured
        // version is compared, and an optional update continues to nextStep through the listener.
        if (serverAppConfigInfo.getIs_force() == 1) {
            String url = serverAppConfigInfo.getUpdate_url();
            String message = serverAppConfigInfo.getAndroid_update_message();
            updateConfigs.forceUpdate(HomeActivity.this, url, message);
            return true;
        } else if (updateConfigs.isNeedUpdate(serverAppConfigInfo.getAndroid_update_versio())) {
            String url = serverAppConfigInfo.getUpdate_url();
            String message = serverAppConfigInfo.getAndroid_update_message();
            updateConfigs.updateInfo(HomeActivity.this, new UpdateConfigs.OnContinueListener() {
                @Override
                public void onContinue() {
                    nextStep();
                }
            }, url, message);
            return true;
        }
        return false;
    }

    /**
     * Disposes any running request, then loads second-level navigation from jsonConfig. Success,
     * failure and invalid JSON all end in decideLauncher.
     */
    public void getSecondNav() {
        try {
            if (serverConfigRx != null) {
                Log.w("APPTAG", "清除一波再说");
                serverConfigRx.dispose();
            }
            serverConfigRx = null;
            serverConfigRx = new ServerConfigRx().loadAllSecondNav(new JSONObject(jsonConfig), new ServerConfigRx.ConfigSecondNavCallBack() {
                @Override
                public void getBaseConfig(JSONObject data) {

                }

                @Override
                public void ready(JSONObject data) {
                    Log.d(TAG, "getSecondNav   ready");
                    decideLauncher();
                }

                @Override
                public void failed() {
                    Log.d(TAG, "getSecondNav   failed");
                    decideLauncher();
                }
            }, true);
        } catch (JSONException e) {
            e.printStackTrace();
            decideLauncher();
        }
    }

    /**
     * 判断直接进首页|引导页
     */
    protected synchronized void decideLauncher() {
        // A screen has already been opened and the splash is finishing.
        if (isFinish) {
            return;
        }
        // An empty or "1" need_guideimg allows the guide screen; any other value goes straight
        // home.
        String need_guideimg = getResources().getString(R.string.need_guideimg);
        if (TextUtils.isEmpty(need_guideimg) || "1".equals(need_guideimg)) {
            boolean isGuideImageLooked;
            Map data = AppSharePreference.getSharedData(NativeDataSaveKey.GuideImageLooked, HomeActivity.this);
            // A missing map or key counts as guide not yet seen.
            if ((data == null) || (!data.containsKey(NativeDataSaveKey.GuideImageLooked))) {
                isGuideImageLooked = false;
            } else {
                isGuideImageLooked = (boolean) data.get(NativeDataSaveKey.GuideImageLooked);
            }
            // The guide exists only when the current config lists at least one guide image.
            boolean isShowGuide = AppFactoryGlobalConfig.getAppServerConfigInfo(HomeActivity.this).getGuide_img().size() != 0;
            Log.d(TAG, "decideLauncher  ===================== " );
            //有没看成过引导页
            if (isGuideImageLooked) {
                //比较指定的引导图版本
                if (compareGuideImageIsNew()) {
                    if (isShowGuide) {
                        initGuideActivity();
                    } else {
                        initHomeActivity();
                    }
                } else {
                    initHomeActivity();
                }
            } else if (isShowGuide) {
                initGuideActivity();
            } else {
                initHomeActivity();
            }
        } else {
            initHomeActivity();
        }
    }

    /**
     * Returns the negation of GuideActivity.compareGuideImage applied to the cached and current
     * guide JSON. Missing cached config or any exception counts as new.
     */
    protected boolean compareGuideImageIsNew() {
        if (cacheConfigInfo != null) {
            boolean res = true;
            try {
                res = GuideActivity.compareGuideImage(cacheConfigInfo.getGuide_img_json().toString(), AppFactoryGlobalConfig.getAppServerConfigInfo(HomeActivity.this).getGuide_img_json().toString());
            } catch (Exception e) {
                e.printStackTrace();
                return true;
            }
            return !res;
        } else {
            return true;
        }
    }

    /**
     * 初始化引导页
     */
    protected void initGuideActivity() {
        // If the configured starting image differs from the stored splash URL, it is broadcast
        // before leaving so the next launch can show it.
        String webIcon = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getStarting_img();

        Map data = AppSharePreference.getSharedData(NativeDataSaveKey.SplashImageURL, HomeActivity.this);
        String splashImageString = (data != null) && (data.containsKey(NativeDataSaveKey.SplashImageURL)) ? data.get(NativeDataSaveKey.SplashImageURL).toString() : "";
        if (!TextUtils.isEmpty(webIcon) && !webIcon.equals(splashImageString)) {
            updateSplashService(webIcon);
        }

        Intent guide = new Intent();
        guide.setClass(this, GuideActivity.class);
        startActivity(guide);
        // Finishing sets isFinish, so any later callback that reaches decideLauncher returns
        // without opening a second screen.
        finish();
    }

    /**
     * 初始化广告图
     */
    protected void initAdImageView() {
        Log.d(TAG, "initAdImageView");
        // is_ad must be 1. ad_type 1 uses the appfactory ad, and 2 uses the AFP ad when
        // position_id is greater than 0. Any other type depends on DataInvokeUtil.OpenAfpAdv.
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(HomeActivity.this).getIs_ad() == 1) {
            int ad_type = AppFactoryGlobalConfig.getAppServerConfigInfo(HomeActivity.this).getAd_type();
            if (ad_type == 1) {
                invokeOldAppfactoryStartAd();
            } else if (ad_type == 2) {
                if (AppFactoryGlobalConfig.getAppServerConfigInfo(HomeActivity.this).getPosition_id() > 0) {
                    Log.w(TAG, "有广告配置");
                    invokeAfpStartAd();
                } else {
                    decideLauncher();
                }
            } else {
                if (DataInvokeUtil.OpenAfpAdv) {
                    if (AppFactoryGlobalConfig.getAppServerConfigInfo(HomeActivity.this).getPosition_id() > 0) {
                        Log.w(TAG, "有广告配置");
                        invokeAfpStartAd();
                    } else {
                        decideLauncher();
                    }
                } else {
                    invokeOldAppfactoryStartAd();
                }
            }
        } else {
            decideLauncher();
        }
    }

    /**
     * 调用AFP的图片广告
     */
    protected void invokeAfpStartAd() {
        // The position id is turned into text and converted to an SSP id by AdApiUtils before the
        // image ad request.
        String posId = AppFactoryGlobalConfig.getAppServerConfigInfo(HomeActivity.this).getPosition_id() + "";
        String sspId = AdApiUtils.parseSSPParam(posId, AdApiUtils.SSP_ID);
        AdApiUtils.getAdApi().getImgAdData(sspId).enqueue(new AdApiUtils.SimpleAdCallBack<SSPAdModel>(SSPAdModel.class) {
            @Override
            protected void onResponse(SSPAdModel adModel) {
                if (isDelayed) {
                    Log.w(TAG, "已经超过配置时间 ");
                    return;
                }
                removeCallbacks(HomeActivity.this);
                try {
                    String url, imgUrl;
                    if (adModel != null) {
                        // Only the first ad result is used. An empty list throws, and the catch
                        // below routes to decideLauncher.
                        url = adModel.getAdResults().get(0).getClickJumpUrl();
                        imgUrl = adModel.getAdResults().get(0).getSrcUrl();
                        Log.e("", "=sadv=" + imgUrl);
                        int seconds;
                        try {
                            seconds = adModel.getAdResults().get(0).getShowTime();
                        } catch (Exception e) {
                            // A missing show time falls back to 1 second of countdown.
                            seconds = 1;
                        }
                        String audioUrl = "";
                        if (!TextUtils.isEmpty(audioUrl)) {
                            updateAdvertAudioService(audioUrl);
                        }
                        if (!TextUtils.isEmpty(imgUrl)) {
                            Map dataMap = new HashMap<>();
                            // The ad image URL is saved to shared preferences before loading
                            // begins.
                            dataMap.put(NativeDataSaveKey.AdvertImageURL, imgUrl);
                            AppSharePreference.saveData(NativeDataSaveKey.AdvertImageURL, dataMap, HomeActivity.this);
                            String color = AppFactoryGlobalConfig.getAppServerConfigInfo(HomeActivity.this).getColor();
                            // Color.parseColor throws on a malformed config color, and the outer
                            // catch then skips the ad.
                            splash_adv_ship.setCricleProgressColor(Color.parseColor(color));
                            splash_adv_ship.setTextContnet(getString(R.string.start_ad_shap));
                            // The listener gets the show seconds, click URL, audio and ad result
                            // so it can run the countdown and report clicks.
                            AdImgLoadComplete adImageViewLoadComplete = new AdImgLoadComplete(seconds, url, audioUrl, adModel.getAdResults().get(0));
                            adImageView.setLoadingListener(adImageViewLoadComplete);
                            adImageView.load(imgUrl);
                            // Runs on the Timer thread after 8 seconds. If the image has neither
                            // loaded nor failed by then, it sets timeOut and routes on the UI
                            // thread.
                            TimerTask timeoutTask = new TimerTask() {
                                @Override
                                public void run() {
                                    if (isDelayed) {
                                        Log.w(TAG, "已经超过配置时间 ");
                                        return;
                                    }
                                    removeCallbacks(HomeActivity.this);
                                    // Once the image listener has reported, the timeout does
                                    // nothing, so routing happens only once.
                                    if (isAdLoadFinish) {
                                        return;
                                    }
                                    Log.w("sb", "广告图片加载超时 进首页");
                                    timeOut = true;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            decideLauncher();
                                        }
                                    });
                                }
                            };
                            timer = new Timer();
                            // 8秒没有获取广告图，就进首页
                            timer.schedule(timeoutTask, 8 * 1000);
                        } else {
                            Log.w("sb", "广告为空 进首页");
                            decideLauncher();
                        }
                    } else {
                        decideLauncher();
                    }
                } catch (Exception e) {
                    Log.w(TAG, "广告处理异常");
                    decideLauncher();
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                if (isDelayed) {
                    Log.w(TAG, "已经超过配置时间 ");
                    return;
                }
                // A failed ad request goes straight to the launcher decision.
                removeCallbacks(HomeActivity.this);

                decideLauncher();
            }
        });
    }

    /**
     * 调用appfactory的图片广告
     */
    protected void invokeOldAppfactoryStartAd() {
        // The appfactory ad response carries its fields in a "data" object: url, img, imgs, tag,
        // audio and seconds. Missing fields get defaults.
        DataInvokeUtil.getStartAdInfo(new LoadNetworkBack<BaseMessageReciver>() {
            @Override
            public void Suceess(BaseMessageReciver obj) {
                if (isDelayed) {
                    Log.w(TAG, "已经超过配置时间 ");
                    return;
                }
                removeCallbacks(HomeActivity.this);
                if (obj.state) {
                    try {
                        String url, imgUrl;
                        JSONObject jsonObject = obj.orginData.optJSONObject("data");
                        url = jsonObject.optString("url", "");
                        imgUrl = jsonObject.optString("img", "");
                        // An image resolved from the "imgs" object replaces the plain "img" URL
                        // when it is not empty.
                        String newApiImg = (String) AppFactoryGlobalConfig.getAppServerConfigInfo(HomeActivity.this).getImagesNewApi(jsonObject.optJSONObject("imgs"), HomeActivity.this);
                        if (!TextUtils.isEmpty(newApiImg))
                            imgUrl = newApiImg;
                        // tag defaults to 2 and is passed on to the ad detail screen when the ad
                        // is clicked.
                        int tag = jsonObject.optInt("tag", 2);

                        Log.e("", "=sadv=" + imgUrl);

                        String audioUrl = jsonObject.optString("audio", "");
                        int seconds = jsonObject.optInt("seconds", 1);
                        // Audio is announced to the global broadcast receiver before the image
                        // loads; initAdvertAudio plays it after the load.
                        if (!TextUtils.isEmpty(audioUrl)) {
                            updateAdvertAudioService(audioUrl);
                        }
                        if (!TextUtils.isEmpty(imgUrl)) {
                            Map dataMap = new HashMap<>();
                            dataMap.put(NativeDataSaveKey.AdvertImageURL, imgUrl);
                            AppSharePreference.saveData(NativeDataSaveKey.AdvertImageURL, dataMap, HomeActivity.this);
                            String color = AppFactoryGlobalConfig.getAppServerConfigInfo(HomeActivity.this).getColor();
                            splash_adv_ship.setCricleProgressColor(Color.parseColor(color));
                            splash_adv_ship.setTextContnet(getString(R.string.start_ad_shap));
                            AdImgLoadComplete adImageViewLoadComplete = new AdImgLoadComplete(seconds, url, audioUrl, null);
                            adImageViewLoadComplete.tag = tag;
                            adImageView.setLoadingListener(adImageViewLoadComplete);
                            adImageView.load(imgUrl);
                            TimerTask timeoutTask = new TimerTask() {
                                @Override
                                public void run() {
                                    if (isDelayed) {
                                        Log.w(TAG, "已经超过配置时间 ");
                                        return;
                                    }
                                    removeCallbacks(HomeActivity.this);
                                    if (isAdLoadFinish) {
                                        return;
                                    }
                                    Log.w("sb", "广告图片加载超时 进首页");
                                    timeOut = true;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            decideLauncher();
                                        }
                                    });
                                }
                            };
                            timer = new Timer();
                            // 8秒没有获取广告图，就进首页
                            timer.schedule(timeoutTask, 8 * 1000);
                        } else {
                            Log.w("sb", "广告为空 进首页");
                            decideLauncher();
                        }
                    } catch (Exception e) {
                        Log.w("sb", "广告接口请求失败 进首页");
                        decideLauncher();
                    }
                } else {
                    Log.w("sb", "广告接口请求失败 进首页");
                    decideLauncher();
                }
            }

            @Override
            public void Failure(Object obj) {
                if (isDelayed) {
                    Log.w(TAG, "已经超过配置时间 ");
                    return;
                }
                removeCallbacks(HomeActivity.this);
                Log.w("sb", "广告接口请求失败 进首页");
                decideLauncher();
            }

            @Override
            public void otherData(String obj) {
                if (isDelayed) {
                    Log.w(TAG, "已经超过配置时间 ");
                    return;
                }
                removeCallbacks(HomeActivity.this);
                Log.w("sb", "广告接口请求失败 进首页");
                decideLauncher();
            }
        }, new BaseMessageReciver());

    }


    @Override
    public String[] getMustPermissons() {
        // Both permission lists come from AppfactoryPermissionUtils, so this activity only passes
        // itself as the context.
        return AppfactoryPermissionUtils.getSplashMustPermissions(this);
    }

    @Override
    public String[] getNormalPermissons() {
        return AppfactoryPermissionUtils.getSplashNormalPermissions(this);
    }

    @Override
    public void someOnePermissionDenied() {
        // A denied permission kills the process after 500 ms, which gives any pending UI message a
        // moment to appear.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                killP();
            }
        }, 500);

    }

    /**
     * Listens for the ad image load. Success starts the countdown, skip button and click-through.
     * Failure, or success after the timeout, goes to decideLauncher.
     */
    class AdImgLoadComplete implements NetImageView.ImgLoadingComplete, FaceBookImgLoadingListener {

        /**
         * Show time in seconds, later multiplied by 1000 for the countdown and progress maximum.
         */
        private int count = 0;
        private String url;
        private String advertAudio;
        int tag = 2;

        /**
         * Null for appfactory ads and set for AFP ads; the ad click passes it to
         * AfpStaticsUtils.clickStatics.
         */
        IAdResultItem afpAdvResult;

        AdImgLoadComplete(int count, String url, String advertAudio, IAdResultItem afpAdvResult) {
            this.count = count;
            this.url = url;
            this.advertAudio = advertAudio;
            this.afpAdvResult = afpAdvResult;
        }

        @Override
        public void onComplete() {
            // The flag is raised and the timer cancelled before the latch check, so the 8 second
            // task cannot route again.
            isAdLoadFinish = true;
            if (timer != null) {
                timer.cancel();
            }
            if (isDelayed) {
                Log.w(TAG, "已经超过配置时间 ");
                return;
            }
            removeCallbacks(HomeActivity.this);

            if (!timeOut) {
                // The splash image is hidden 200 ms later, so the ad's 450 ms fade-in starts over
                // the splash instead of a blank screen.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        splash_imageView.setVisibility(View.GONE);
                    }
                }, 200);

                initAdvertAudio(advertAudio);
                splash_adv_ship.setVisibility(View.VISIBLE);
                splash_adv_ship.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Skipping cancels the countdown and stops audio first, so onFinish cannot
                        // call decideLauncher a second time.
                        countDownTimer.cancel();
                        if (player != null && player.isPlaying()) {
                            player.stop();
                        }
                        decideLauncher();
                    }
                });

                // The ad opens a detail screen on click only when it has a click URL.
                if (!TextUtils.isEmpty(url)) {
                    adImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            countDownTimer.cancel();
                            if (player != null && player.isPlaying()) {
                                player.stop();
                            }
                            AfpStaticsUtils.clickStatics(afpAdvResult);
                            // SDK URLs go through SDKNewsItemJump. isJumpMofun makes onResume
                            // route onward when the user returns.
                            if (SDKNewsItemJump.isMoreFunSDK(url)) {
                                isJumpMofun = true;
                                SDKNewsItemJump.jumpMoFunSDK(HomeActivity.this, url);
                                return;
                            }
                            Intent intent = new Intent(HomeActivity.this, StartAdInfoActivity.class);
                            ArticleItem articleItem = new ArticleItem();
                            articleItem.setType(1001011);
                            articleItem.setContent("95599");
                            articleItem.setLinkNews(false);
                            articleItem.setTitle(getResources().getString(R.string.adtitile));
                            articleItem.setUrl(url);

                            CatalogItem catalogItem = new CatalogItem();
                            catalogItem.setCatname(getResources().getString(R.string.adtitile));
                            intent.putExtra("data", articleItem);
                            intent.putExtra("catalog", catalogItem);
                            intent.putExtra("url", url);
                            intent.putExtra("tag", tag);
                            intent.putExtra("title", getResources().getString(R.string.adtitile));
                            intent.putExtra("share", true);
                            intent.putExtra("newsType", "1001011");

                            // The ad detail screen is opened for a result with request code 10086;
                            // onActivityResult's default branch continues to getSecondNav.
                            startActivityForResult(intent, 10086);
                        }
                    });
                }

                // For example, count 3 gives a 3000 ms countdown with progress maximum 3000. Count
                // 0 gives a zero-length countdown with maximum 1000.
                countDownTimer = new CountDown(count * 1000);
                if (count == 0) {
                    splash_adv_ship.setMax(1000);
                } else {
                    splash_adv_ship.setMax(count * 1000);
                }
                Log.w("asd2", "     aaaaaaa");
                countDownTimer.start();
            } else {
                decideLauncher();
            }

        }

        @Override
        public void loadFailed() {
            if (timer != null) {
                timer.cancel();
            }
            // A failure, like a success, raises the flag so the timeout task stays silent.
            isAdLoadFinish = true;
            if (isDelayed) {
                Log.w(TAG, "已经超过配置时间 ");
                return;
            }
            removeCallbacks(HomeActivity.this);
            // When the timeout has already routed, the failure does nothing more.
            if (!timeOut) {
                decideLauncher();
            }
        }
    }

    /**
     * 加载广告语音
     *
     * @param path
     */
    protected void initAdvertAudio(String path) {
        // The stored file name of a cached audio download is read; an absent entry gives an empty
        // name, so getAudioFilePath finds no file.
        Map data = AppSharePreference.getSharedData(NativeDataSaveKey.AdvertAudioMD5Name, HomeActivity.this);
        String advertAudioMD5 = "";
        if (data != null && data.containsKey(NativeDataSaveKey.AdvertAudioMD5Name))
            advertAudioMD5 = data.get(NativeDataSaveKey.AdvertAudioMD5Name).toString();
        String cacheFilePath = getAudioFilePath(advertAudioMD5);

        AudioItem item = new AudioItem();
        player = new MusicPlayer(HomeActivity.this);
        // Loop play repeats the ad audio until the countdown ends or the user skips.
        player.setPlayCode(MusicPlayer.PlayCode.LOOP_PLAY);

        // The cached file is used only when it exists and its stored name equals MD5 of the
        // current URL plus ".mp3"; otherwise the URL is streamed.
        if (TextUtils.isEmpty(cacheFilePath) || !advertAudioMD5.equals(MD5Encoder.encode(path) + ".mp3")) {
            item.url = path;
        } else {
            item.url = cacheFilePath;
        }

        player.addMediaObjs(item);
        player.play();
    }

    /**
     * 广告播放语音 本地文件路径
     *
     * @param md5Name
     * @return
     */
    protected String getAudioFilePath(String md5Name) {
        String result = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String filePath = Environment.getExternalStorageDirectory().getPath() +
                    "/advertAudio/" + md5Name;
            File file = new File(filePath);
            if (file.exists() && filePath.endsWith(".mp3")) {
                result = "file:///" + filePath;
            }
        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 10001 goes to the push plugin interface. Code 12 is the lock result: OK hides the
        // lock view and continues to directInto, and anything else kills the process. All other
        // codes, including the ad screen's 10086, continue to navigation.
        if (requestCode == 10001) {
            pHuaweiPushInterface.onActivityResult(this, requestCode, resultCode, data);
        } else if (requestCode == 12) {
            if (resultCode == RESULT_OK) {
                if (sysLockView != null) {
                    sysLockView.setVisibility(View.GONE);
                }

                directInto();
            } else {
                killP();
            }
        } else {
            getSecondNav();
        }
    }

    /**
     * 打开首页
     */
    protected void initHomeActivity() {
        Log.d(TAG, "initHomeActivity");
        Map data = AppSharePreference.getSharedData(NativeDataSaveKey.SplashImageURL, HomeActivity.this);
        String splashImageString = (data != null) && (data.containsKey(NativeDataSaveKey.SplashImageURL)) ? data.get(NativeDataSaveKey.SplashImageURL).toString() : "";
        String webIcon = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getStarting_img();
        if (!TextUtils.isEmpty(webIcon) && !webIcon.equals(splashImageString)) {
            updateSplashService(webIcon);
        }
        startActivity(HomePageEntrance.getHomeActivity(HomeActivity.this));
        finish();

        Log.w("APPTAG", "finish homeactivity");
    }

    /**
     * 计时器程序
     */
    class CountDown extends CountDownTimerUtil {

        /**
         * Total length in ms, kept so onTick can turn remaining time into elapsed progress.
         */
        private long millisInFuture;

        public CountDown(long millisInFuture) {
            // Ticks every 10 ms, so the progress ring advances smoothly.
            super(millisInFuture, 10);
            this.millisInFuture = millisInFuture;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Progress is elapsed ms. With 3000 ms total and 1200 ms remaining it shows 1800.
            splash_adv_ship.setProgress((int) (millisInFuture - millisUntilFinished));
        }

        @Override
        public void onFinish() {
            Log.e("", "CountDown === onFinish");
            if (player != null && player.isPlaying()) {
                player.stop();
            }
            // When the countdown ends, audio stops and the launcher decision runs.
            decideLauncher();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The location helper is disposed so it cannot call back into a destroyed activity.
        if (AppLocationUtils != null)
            AppLocationUtils.dispose();
        AppLocationUtils = null;
        configCache = null;

        if (timer != null) {
            timer.cancel();
        }
        kaiPingTimer.cancel();
        if (player != null) {
            // Switching to order play before stopping ends the loop, so playback does not restart.
            player.setPlayCode(MusicPlayer.PlayCode.ORDER_PLAY);
            if (player.isPlaying()) {
                player.stop();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.w(TAG, "splash resume:" + DateParse.formatDate(System.currentTimeMillis(), null));

        JPushInterface.onResume(this);
        if (null != player) {
            player.resume();
        }
        // Returning from an SDK ad jump continues to the guide or home screen instead of staying
        // on the splash.
        if (isJumpMofun) {
            decideLauncher();
        }
        Log.w(TAG, "splash fragment onresume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        if (null != player) {
            player.pause();
        }
    }

    @Override
    public Resources getResources() {
        // Resources are wrapped by AndroidDisplayScaleUtils, so the splash layout ignores the
        // system display-size setting.
        return AndroidDisplayScaleUtils.disabledDisplayDpiChange(super.getResources());
    }

    public int getLayoutResID() {
        return R.layout.activity_splash_4jinan;
    }

    /**
     * Set when an ad click opens an SDK page, so onResume knows to route onward.
     */
    boolean isJumpMofun;

    /**
     * Inflated fingerprint lock view, kept so a successful password result can hide it.
     */
    View sysLockView;
}
