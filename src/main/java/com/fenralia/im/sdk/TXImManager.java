/*
 * Manages one app-wide IM session on top of the IM SDK and TUIKit: fetching the user's chat id and
 * login signature, initialising the SDK once, logging in and out, and fanning SDK events out to
 * registered listeners. A login runs initWithLogin, then getUserChatId when no chat id is stored,
 * then getImSign on an IO thread, then initIm and realLogin on the main thread. A LoginEvent on
 * the EventBus starts the same flow or logs out. The isInit and isLogin flags are mirrored into
 * FenraliaIMSDK, and the application field set by login must be present before init or login.
 */
package com.fenralia.im.sdk;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.fenralia.app.event.LoginEvent;
import com.fenralia.app.user.controller.SignInController;
import com.fenralia.app.user.interfaces.IImLoginLogResultHandler;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.net.AppfacUserSDK;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.TUIKitImpl;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.config.CustomFaceConfig;
import com.tencent.qcloud.tim.uikit.config.GeneralConfig;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class TXImManager {
    private final String TAG = TXImManager.class.getSimpleName();

    private static TXImManager instance;
    /**
     * Set by login(Context) and read by loginState, initIm and realLogin; initIm and realLogin
     * throw when it is null.
     */
    public Context application;
    /**
     * Set true only by a successful realLogin, and set false by a failed realLogin or a successful
     * loginOut.
     */
    private boolean isLogin = false;
    /**
     * Guards initIm so the SDK is set up once; setInit(false) lets the next login initialise it
     * again.
     */
    private boolean isInit = false;

    /**
     * A plain list that holds strong references; listeners stay in it until
     * removeIMEventListener is called.
     */
    private List<IMEventListener> imEventListeners = new ArrayList<>();
    /**
     * Used after each successful IM login to upload a login record.
     */
    SignInController signInController = new SignInController();

    public boolean isLogin() {
        return isLogin;
    }

    public void setInit(boolean init) {
        isInit = init;
    }

    private TXImManager() {
        // Registering here means the first getInstance call subscribes the singleton to LoginEvent
        // through loginState.
        EventBus.getDefault().register(this);
    }

    public static TXImManager getInstance() {
        // Double-checked lock: the outer check skips locking once the instance exists, and the
        // inner check stops two threads from each building one.
        if (instance == null) {
            synchronized (TXImManager.class) {
                if (instance == null) {
                    instance = new TXImManager();
                }
            }
        }
        return instance;
    }

    /**
     * Runs on the main thread for each LoginEvent. A logged-in user starts initialisation plus
     * auto-login; otherwise the IM session is logged out. It relies on application having been set
     * by an earlier login call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginState(LoginEvent loginEvent) {
        Log.d(TAG, "receive loginState");
        if (UserInfo.isLogin(application)) {
            initWithLogin(application, UserInfo.getUserInfo(application), true, null);
        } else {
            //退出聊天
            loginOut(null);
        }
    }

    public void login(Context context) {
        // A null context keeps the previously stored one, so later calls may pass null once the
        // first call has set it.
        if (context != null) {
            application = context;
        }
        initWithLogin(application, UserInfo.getUserInfo(application), true, null);
    }

    /**
     * sdkAppId is the appid string returned by getImSign and must parse as an int, otherwise
     * Integer.valueOf throws NumberFormatException.
     */
    private void initIm(Context context, String sdkAppId) {
        if (isInit) {
            return;
        }

        TIMSdkConfig config = new TIMSdkConfig(Integer.valueOf(sdkAppId));
        config.enableLogPrint(true);
        config.setLogLevel(3);
        //log 存储路径
        String sdcardPathDir = Environment.getExternalStorageDirectory().getPath() + "/" + context.getPackageName() + "/log/";
        File file;
        try {
            file = new File(sdcardPathDir);
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
        }
        config.setLogPath(sdcardPathDir);

        //初始化SDK基本配置
        TUIKitConfigs configs = TUIKit.getConfigs();
        configs.setSdkConfig(config);
        configs.setCustomFaceConfig(new CustomFaceConfig());
        GeneralConfig generalConfig = new GeneralConfig();
        configs.setGeneralConfig(generalConfig);

        // Checked after the configs are filled but before any listener is registered or
        // TUIKit.init runs, so a null application leaves the SDK uninitialised and isInit false.
        if (application == null) {
            throw new RuntimeException("application is null");
        }

        // Clearing first leaves the forwarding listener below as the only one on TUIKitImpl, so a
        // repeat initIm after setInit(false) does not forward each event twice.
        TUIKitImpl.sIMEventListeners.clear();
        // Each override lets the base class handle the event, then passes it to every non-null
        // entry in imEventListeners, in the order the entries were added.
        TUIKit.addIMEventListener(new IMEventListener() {
            @Override
            public void onForceOffline() {
                super.onForceOffline();

                for (IMEventListener eventListener : imEventListeners) {
                    if (eventListener != null) {
                        eventListener.onForceOffline();
                    }
                }
            }

            @Override
            public void onUserSigExpired() {
                super.onUserSigExpired();


                for (IMEventListener eventListener : imEventListeners) {
                    if (eventListener != null) {
                        eventListener.onUserSigExpired();
                    }
                }
            }

            @Override
            public void onConnected() {
                super.onConnected();

                for (IMEventListener eventListener : imEventListeners) {
                    if (eventListener != null) {
                        eventListener.onConnected();
                    }
                }
            }

            @Override
            public void onDisconnected(int code, String desc) {
                super.onDisconnected(code, desc);

                for (IMEventListener eventListener : imEventListeners) {
                    if (eventListener != null) {
                        eventListener.onDisconnected(code, desc);
                    }
                }
            }

            @Override
            public void onWifiNeedAuth(String name) {
                super.onWifiNeedAuth(name);

                for (IMEventListener eventListener : imEventListeners) {
                    if (eventListener != null) {
                        eventListener.onWifiNeedAuth(name);
                    }
                }
            }

            @Override
            public void onRefreshConversation(List<TIMConversation> conversations) {
                super.onRefreshConversation(conversations);

                for (IMEventListener eventListener : imEventListeners) {
                    if (eventListener != null) {
                        eventListener.onRefreshConversation(conversations);
                    }
                }
            }

            @Override
            public void onNewMessages(List<TIMMessage> msgs) {
                super.onNewMessages(msgs);

                for (IMEventListener eventListener : imEventListeners) {
                    if (eventListener != null) {
                        eventListener.onNewMessages(msgs);
                    }
                }
            }

            @Override
            public void onGroupTipsEvent(TIMGroupTipsElem elem) {
                super.onGroupTipsEvent(elem);

                for (IMEventListener eventListener : imEventListeners) {
                    if (eventListener != null) {
                        eventListener.onGroupTipsEvent(elem);
                    }
                }
            }
        });

        // 初始化 TUIKit
        TUIKit.init(application, Integer.valueOf(sdkAppId), configs);

        isInit = true;


        // Set only after TUIKit.init returns without throwing.
        FenraliaIMSDK.isInit = true;
        FenraliaIMSDK.application = application;
        Log.d(TAG, "init im sdk success");
    }

    /**
     * Only the already-initialised branch calls onInitImSuccess at once. Otherwise the chain of
     * chat id, sign and initIm runs asynchronously, and the listener hears back from
     * onImSignPrepare or from a failure callback. isAutoLogin decides whether realLogin follows.
     * The login check reads the application field, not the context argument.
     */
    private void initWithLogin(Context context, UserInfo userInfo, boolean isAutoLogin, ImInitListener imInitListener) {
        if (!UserInfo.isLogin(application)) {
            Log.d(TAG, "init failed because you are not login");
            return;
        }

        // Cleared before either branch, so the shared flag reads false while the new login is in
        // flight.
        FenraliaIMSDK.isLogin = false;

        //未初始化IM
        if (!isInit) {
            //初始化用户信息:userChatId
            //获取sign，初始化sdk
            //登录

            ImSignListener imSignListener = new ImSignListener() {
                @Override
                public void onImSignPrepare(JSONObject jsonObject) {
                    try {
                        // Only a true state goes on. A missing data object makes data null, the
                        // next line then throws NullPointerException, and the catch turns that
                        // into onInitFailed.
                        if (jsonObject.optBoolean("state")) {
                            JSONObject data = jsonObject.optJSONObject("data");
                            data.optString("expire");
                            // The sign is kept in the shared Constant.ImSign, which realLogin
                            // later sends along with the chat id.
                            Constant.ImSign = data.optString("sign");
                            String appid = data.optString("appid");

                            Observer<String> o = new Observer<String>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(String value) {
                                    Log.d(TAG, "initWithLogin onNext thread name " + Thread.currentThread().getName());
                                    initIm(context, appid);
                                    if (imInitListener != null) {
                                        imInitListener.onInitImSuccess();
                                    }
                                    if (isAutoLogin) {
                                        realLogin(UserInfo.getUserInfo(context), null, true);
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onComplete() {

                                }
                            };

                            // This callback runs on the IO thread used by getImSign. The one-item
                            // Observable with observeOn moves onNext, and with it initIm and
                            // realLogin, to the main thread.
                            Observable.create(new ObservableOnSubscribe<String>() {
                                @Override
                                public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                                    emitter.onNext("finish");
                                    emitter.onComplete();
                                }
                            }).observeOn(AndroidSchedulers.mainThread()).subscribe(o);

                        }
                    } catch (Exception e) {
                        if (imInitListener != null) {
                            imInitListener.onInitFailed();
                        }
                    }
                }

                @Override
                public void onImSignPrepareFailed() {
                    if (imInitListener != null) {
                        imInitListener.onInitFailed();
                    }
                }
            };

            UserChatPrepareListener userChatPrepareListener = new UserChatPrepareListener() {
                @Override
                public void onUserChatPrepare(String userChatId) {
                    // Runs on the IO thread when reached from getUserChatId, and on the caller's
                    // thread when the chat id was already known.
                    userInfo.setUser_chat_id(userChatId);
                    userInfo.saveUserInfo(context);

                    //获取sign
                    getImSign(userChatId, imSignListener);
                }

                @Override
                public void onUserChatIdPrepareFailed() {
                    if (imInitListener != null) {
                        imInitListener.onInitFailed();
                    }
                }
            };

            //如果存在userChatId，则直接获取sign
            if (TextUtils.isEmpty(userInfo.getUser_chat_id())) {
                getUserChatId(userInfo, userChatPrepareListener);
            } else {
                userChatPrepareListener.onUserChatPrepare(userInfo.getUser_chat_id());
            }

        } else {
            //直接登录
            if (imInitListener != null) {
                // Already initialised: report success synchronously and, if asked, log in again
                // with the stored user info.
                imInitListener.onInitImSuccess();
            }
            if (isAutoLogin) {
                realLogin(UserInfo.getUserInfo(context), null, true);
            }
        }
    }


    /**
     * Throws unless initIm has completed and application is set, and returns quietly when the user
     * has no chat id. The login sends the chat id plus the Constant.ImSign from the last
     * getImSign, and the SDK calls back into the handlers below.
     */
    private void realLogin(UserInfo userInfo, TIMCallBack timCallBack, boolean isAutoLogin) {
        if (!isInit || application == null) {
            throw new RuntimeException("you must init Im before login");
        }
        if (TextUtils.isEmpty(userInfo.getUser_chat_id())) {
            Log.e(TAG, "user chat id is null please prepare or call init ");
            return;
        }

        FenraliaIMSDK.isLogin = false;
        TIMManager.getInstance().login(
                userInfo.getUser_chat_id(),
                Constant.ImSign,
                new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        ToastUtil.toastShortMessage("IM登录失败：" + code);
                        Log.e(TAG, "realLogin onError " + code + "  " + desc + "  " + userInfo.getUser_chat_id());
                        isLogin = false;
                        if (timCallBack != null) {
                            timCallBack.onError(code, desc);
                        }
                        // Error 6200 and any other code only log. For 6208 with isAutoLogin, login
                        // is retried with the same arguments, and each further 6208 retries again.
                        if (code == 6200) {
                            Log.w(TAG, application.getString(R.string.fenralia_login_error_timeout));
                        } else if (code == 6208) {
                            if (isAutoLogin) {
                                realLogin(userInfo, timCallBack, true);
                            }
                            Log.w(TAG, "离线状态下被其他终端踢下线");
                        } else {
                            Log.w(TAG, application.getString(R.string.fenralia_login_error));
                        }
                    }

                    @Override
                    public void onSuccess() {
                        Log.d(TAG, "realLogin onSuccess ");
                        isLogin = true;
                        FenraliaIMSDK.isLogin = true;
                        if (timCallBack != null) {
                            timCallBack.onSuccess();
                        }

                        // The login record is uploaded after the caller's callback has run, and
                        // its result is only logged.
                        signInController.addImLoginLog(userInfo.getMobile(), userInfo.userid, userInfo.getUser_chat_id(), new IImLoginLogResultHandler() {
                            @Override
                            public void uploadLogResult(JSONObject jsonObject) {
                                Log.d(TAG, "Im login log:" + jsonObject);
                            }

                            @Override
                            public void uploadLogFault(String s) {
                                Log.d(TAG, "Im login log  error:" + s);
                            }
                        });

                        // Listeners also receive onConnected here, in addition to any onConnected
                        // that TUIKit forwards through the listener set up in initIm.
                        for (IMEventListener eventListener : imEventListeners) {
                            if (eventListener != null) {
                                eventListener.onConnected();
                            }
                        }
                    }
                }
        );
    }

    /**
     * The flags are cleared only on success; after an error, isLogin and FenraliaIMSDK.isLogin
     * keep their old values.
     */
    public void loginOut(TIMCallBack timCallBack) {
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Log.w(TAG, "im login out error:" + code + " msg:" + desc);
                if (timCallBack != null) {
                    timCallBack.onError(code, desc);
                }
            }

            @Override
            public void onSuccess() {
                isLogin = false;
                FenraliaIMSDK.isLogin = false;
                if (timCallBack != null) {
                    timCallBack.onSuccess();
                }
            }
        });
    }

    /**
     * 获取用户信息（注册用户）
     *
     * @param userInfo                用于存储数据
     * @param userChatPrepareListener
     */
    private void getUserChatId(UserInfo userInfo, UserChatPrepareListener userChatPrepareListener) {
        // The request is subscribed on an IO thread with no observeOn, so these callbacks, and the
        // listener calls they make, run off the main thread.
        AppfacUserSDK.getUserApi().getUserInfo(userInfo.userid, userInfo.token).subscribeOn(Schedulers.io())
                .subscribe(new Observer<JSONObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        try {
                            // Only a true state with a non-empty messageUserId reaches
                            // onUserChatPrepare. A missing data or meta object throws
                            // NullPointerException, which the catch below reports as
                            // onUserChatIdPrepareFailed.
                            if (jsonObject.optBoolean("state")) {
                                JSONObject data = jsonObject.optJSONObject("data");
                                JSONObject meta = data.optJSONObject("meta");
                                String messageUserId = meta.optString("messageUserId");
                                if (!TextUtils.isEmpty(messageUserId)) {
                                    userInfo.setUser_chat_id(messageUserId);

                                    if (userChatPrepareListener != null) {
                                        userChatPrepareListener.onUserChatPrepare(messageUserId);
                                    }

                                }
                            }
                        } catch (Exception e) {
                            if (userChatPrepareListener != null) {
                                userChatPrepareListener.onUserChatIdPrepareFailed();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (userChatPrepareListener != null) {
                            userChatPrepareListener.onUserChatIdPrepareFailed();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * 获取绑定关系&IM签名
     *
     * @param userChatId
     * @param imSignListener
     */
    private void getImSign(String userChatId, ImSignListener imSignListener) {
        // As in getUserChatId, the callbacks run on an IO thread. The whole response, including
        // its state flag, is passed on for onImSignPrepare to check.
        AppfacUserSDK.getUserApi().imSign(userChatId)
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JSONObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        Log.d(TAG, "getImSign onNext jsonObject");
                        if (imSignListener != null) {
                            imSignListener.onImSignPrepare(jsonObject);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (imSignListener != null) {
                            imSignListener.onImSignPrepareFailed();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 添加事件监听
     *
     * @param imEventListener
     */
    public void addIMEventListener(IMEventListener imEventListener) {
        // Null is ignored and duplicates are not checked, so a listener added twice receives each
        // event twice.
        if (imEventListener == null) return;
        imEventListeners.add(imEventListener);
    }

    /**
     * 移除事件监听
     *
     * @param imEventListener
     */
    public void removeIMEventListener(IMEventListener imEventListener) {
        if (imEventListener == null) return;
        // remove drops only the first match, so a listener added twice needs two calls.
        if (imEventListeners.contains(imEventListener)) {
            imEventListeners.remove(imEventListener);
        }
    }

    /**
     * Reports the outcome of initWithLogin: onInitImSuccess fires once the SDK is ready, before
     * any auto-login has finished.
     */
    public interface ImInitListener {
        void onInitImSuccess();

        void onInitFailed();
    }

    /**
     * Internal step callbacks: the chat-id lookup feeds the sign request, and the sign request
     * feeds initIm.
     */
    interface UserChatPrepareListener {
        void onUserChatPrepare(String userChatId);

        void onUserChatIdPrepareFailed();
    }

    interface ImSignListener {
        void onImSignPrepare(JSONObject data);

        void onImSignPrepareFailed();
    }
}
