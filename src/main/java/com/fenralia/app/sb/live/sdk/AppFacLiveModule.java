/*
 * Static entry points that connect the app's user session to the IM and live SDKs. initIM
 * registers a connection listener that reports an IM login log through the shared
 * SignInController, and logs in straight away if a user is already signed in. The live SDK, its
 * API URL and its dependency component are reached only by class name through Reflect, so any
 * failure there is printed and ignored. loginOutReLogin logs out of IM and, on success, either
 * logs in again or reports an IM exit log.
 */
package com.fenralia.app.sb.live.sdk;

import android.app.Application;
import android.util.Log;

import com.fenralia.app.assembly.util.Reflect;
import com.fenralia.app.user.controller.SignInController;
import com.fenralia.app.user.interfaces.IImLoginLogResultHandler;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.im.sdk.TXImManager;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;

import org.json.JSONObject;

public class AppFacLiveModule {
    static final String TAG = "AppFacLiveModule";
    /**
     * These class names are resolved at run time by Reflect, so they must match the SDK classes
     * exactly.
     */
    static final String AppLiveSDK = "com.fenralia.live.sdk.net.FenraliaLiveSDK";
    static final String AppIMSDK = "com.fenralia.im.sdk.FenraliaIMSDK";
    public static final String LiveRoomListFragment = "com.fenralia.live.component.fragment.liveroom.FenraliaLiveRoomListFragment";
    public static final String LiveProfileActivity = "com.fenralia.live.component.activity.liveprofile.FenraliaLiveProfileActivity";

    public static void initIM(Application app) {
        // The listener reads UserInfo when the connection is made, not when it is registered, so
        // the log carries whichever user is signed in at that moment.
        TXImManager.getInstance().addIMEventListener(new IMEventListener() {
            @Override
            public void onConnected() {
                super.onConnected();
                UserInfo userInfo = UserInfo.getUserInfo(app);
                signInController.addImLoginLog(userInfo.getMobile(), userInfo.userid,
                        userInfo.getUser_chat_id(), new IImLoginLogResultHandler() {
                            @Override
                            public void uploadLogResult(JSONObject jsonObject) {
                                Log.d("AppFacLiveModule", "Im login log:" + jsonObject);
                            }

                            @Override
                            public void uploadLogFault(String msg) {
                                Log.d("AppFacLiveModule", "Im login log  error:" + msg);
                            }
                        });
            }
        });
        // IM login is attempted only for a signed-in user; any exception is printed, and the
        // listener stays registered.
        try {
            if (UserInfo.isLogin(app)) {
                TXImManager.getInstance().login(app);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by the connect listener in initIM and by addImExitLog; both only log the upload
     * result.
     */
    static SignInController signInController = new SignInController();

    public static void initLiveSDK(Application application) {
        try {
            // callBest picks whichever init method accepts the Application argument.
            Reflect.on(AppLiveSDK).callBest("init", application);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loginOutReLogin(UserInfo userInfo, boolean chat) {
        // A failed logout is ignored, so neither the re-login nor the exit log happens.
        TXImManager.getInstance().loginOut(new TIMCallBack() {
            @Override
            public void onError(int code, String msg) {

            }

            @Override
            public void onSuccess() {

                if (chat) {
                    // When chat is true the user stays in IM, so no exit log is sent; login is
                    // called with a null Application here.
                    TXImManager.getInstance().login(null);
                } else {
                    addImExitLog(userInfo);
                }
            }

        });
    }

    public static void addImExitLog(UserInfo userInfo) {
        signInController.addImExitLog(userInfo.getMobile(), userInfo.userid,
                userInfo.getUser_chat_id(), new IImLoginLogResultHandler() {
                    @Override
                    public void uploadLogResult(JSONObject jsonObject) {
                        Log.d("AppFacLiveModule", "Im login log:" + jsonObject);
                    }

                    @Override
                    public void uploadLogFault(String msg) {
                        Log.d("AppFacLiveModule", "Im login log  error:" + msg);

                    }
                });
    }


    public static void setApiUrl(String url) {
        try {
            // Writes the ApiUrl field on the live SDK class by reflection; a failure is printed
            // and leaves the field as it was.
            Reflect.on(AppLiveSDK).set("ApiUrl", url);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public static void initDragger(Application application) {

        try {
            // Creates the component by reflection, then injects the Application into it.
            Reflect.on("com.fenralia.sdk.live.DaggerMyAppComponent").callBest("create").callBest("inject", application);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
