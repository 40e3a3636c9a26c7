/*
 * Runs the sign-in flows against the remote user API: password or code login, social login,
 * login-state refresh, and the IM login and exit log uploads. Each method builds an Observable
 * from AppfacUserSDK.getUserApi(), chains RxUtils transformers onto it, and subscribes a
 * BaseObserver that passes the outcome to the caller's callback. The UserInfo variants can save
 * the user when autoSaveUserInfo is set, and they send ExpiredUserException to userExpired. The
 * Class<T> variants parse through gsonTransform and report every error as a plain failure. The
 * static invokeFlag is shared by all instances and is used only by the UserInfo password login.
 */
package com.fenralia.app.user.controller;

import com.fenralia.app.user.ExpiredUserException;
import com.fenralia.app.user.interfaces.IImLoginLogResultHandler;
import com.fenralia.app.user.interfaces.ILoginStateRefreshResult;
import com.fenralia.app.user.interfaces.ISignInController;
import com.fenralia.app.user.interfaces.ISignInStateResult;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.net.AppfacUserSDK;
import com.fenralia.app.user.utils.RxUtils;

import io.reactivex.Observable;

import org.json.JSONObject;

/**
 * Every public method returns before its request finishes and reports only through its callback;
 * when the callback is null, the result is dropped.
 */
public class SignInController extends BaseController implements ISignInController {
    /**
     * Being static, the flag spans all instances; it is set when a password login starts and
     * cleared only in that request's onNext or onError, so further calls are ignored until the
     * current one reports back.
     */
    public static boolean invokeFlag;//标识登录请求是否进行中，防止重复发起登录请求

    /**
     * 是否自动保存用户信息
     */
    public boolean autoSaveUserInfo = false;

    /**
     * 登陆
     *
     * @param mobOrEmail       手机号或邮箱
     * @param platform      登录的平台
     * @param password      密码
     * @param authCode      验证码
     * @param nickName      昵称
     * @param loginStateResult 登录之后的回调
     */
    @Override
    public synchronized void login(String mobOrEmail,
                                   final String platform,
                                   String password,
                                   String authCode,
                                   String nickName,
                                   final ISignInStateResult<UserInfo> loginStateResult) {
        // A call made while a request is pending returns at once without ever invoking its own
        // callback.
        if (invokeFlag) return;
        invokeFlag = true;
        // The device fields come from getDeviceInfo4Server() and device_type is turned into a
        // String by concatenation; userResponseTransform(platform) runs first, then
        // spiderTransform, and schedulersTransformer is applied last.
        AppfacUserSDK.getUserApi().login(mobOrEmail,
                platform,
                password,
                authCode,
                nickName,
                AppfacUserSDK.deviceInfo.getDeviceInfo4Server().app_version,
                AppfacUserSDK.deviceInfo.getDeviceInfo4Server().device_model,
                AppfacUserSDK.deviceInfo.getDeviceInfo4Server().device_flag,
                AppfacUserSDK.deviceInfo.getDeviceInfo4Server().device_type+"",
                "2",
                AppfacUserSDK.deviceInfo.getDeviceInfo4Server().system_version)
                .compose(RxUtils.<UserInfo>userResponseTransform(platform))
                .compose(RxUtils.<UserInfo>spiderTransform())
                .compose(RxUtils.<UserInfo>schedulersTransformer())
                .subscribe(new BaseObserver<UserInfo>() {
                    @Override
                    public void onNext(UserInfo user) {
                        // The flag is cleared before any callback runs, so a callback that starts
                        // a new login is not rejected as a duplicate.
                        invokeFlag = false;
                        // Saving sits inside this null check, so with a null callback the user is
                        // neither reported nor saved even when autoSaveUserInfo is true.
                        if (loginStateResult != null) {
                            if (user != null) {
                                if (autoSaveUserInfo) user.saveUserInfo(AppfacUserSDK.application);
                                loginStateResult.loginSuccess(user);
                            } else {
                                // A null user is routed through this observer's own onError, so
                                // the caller receives loginFailed with the message "login error".
                                this.onError(new Throwable("login error"));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        invokeFlag = false;
                        if (loginStateResult != null) {
                            // An ExpiredUserException goes to userExpired and anything else goes
                            // to loginFailed; getMessage() may be null for a Throwable built
                            // without a message.
                            if (throwable instanceof ExpiredUserException) {
                                loginStateResult.userExpired(throwable.getMessage());
                            } else {
                                loginStateResult.loginFailed(throwable.getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * 登陆
     *
     * @param mobOrEmail       手机号或邮箱
     * @param platform      登录的平台
     * @param password      密码
     * @param authCode      验证码
     * @param nickName      昵称
     * @param loginStateResult 登录之后的回调
     */
    @Override
    public <T> void login(String mobOrEmail,
                          final String platform,
                          String password,
                          String authCode,
                          String nickName,
                          Class<T> classType,
                          final ISignInStateResult<T> loginStateResult) {
        // This variant never reads or sets invokeFlag, so repeated calls each send their own
        // request.
        checkClassRef(classType);
        // gsonTransform(classType) takes the place of both userResponseTransform and
        // spiderTransform, so the platform is not passed to any transformer and the result is
        // never saved, whatever autoSaveUserInfo holds.
        AppfacUserSDK.getUserApi().login(mobOrEmail,
                platform,
                password,
                authCode,
                nickName,
                AppfacUserSDK.deviceInfo.getDeviceInfo4Server().app_version,
                AppfacUserSDK.deviceInfo.getDeviceInfo4Server().device_model,
                AppfacUserSDK.deviceInfo.getDeviceInfo4Server().device_flag,
                AppfacUserSDK.deviceInfo.getDeviceInfo4Server().device_type+"",
                "2",
                AppfacUserSDK.deviceInfo.getDeviceInfo4Server().system_version)
                .compose(RxUtils.<T>gsonTransform(classType))
                .compose(RxUtils.<T>schedulersTransformer())
                .subscribe(new BaseObserver<T>() {
                    @Override
                    public void onNext(T user) {
                        if (loginStateResult != null) {
                            if (user != null) {
                                loginStateResult.loginSuccess(user);
                            } else {
                                this.onError(new Throwable("login error"));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (loginStateResult != null) {
                            // ExpiredUserException is not told apart here, so an expired user
                            // arrives as an ordinary loginFailed.
                            loginStateResult.loginFailed(throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * 社交登录
     *
     * @param openId           第三方id
     * @param platform         登录的平台
     * @param nickName     昵称
     * @param token     接口标识
     * @param loginStateResult 登录之后的回调
     */
    @Override
    public void socialLogin(String openId,
                            final String platform,
                            String nickName,
                            String token,
                            final ISignInStateResult<UserInfo> loginStateResult) {
        // Social login sends only openId, platform, nickName and token, with none of the device
        // fields that password login adds.
        AppfacUserSDK.getUserApi().socialLogin(openId, platform, nickName, token)
                .compose(RxUtils.<UserInfo>userResponseTransform(platform))
                .compose(RxUtils.<UserInfo>spiderTransform())
                .compose(RxUtils.<UserInfo>schedulersTransformer())
                .subscribe(new BaseObserver<UserInfo>() {
                    @Override
                    public void onNext(UserInfo user) {
                        if (loginStateResult != null) {
                            if (user != null) {
                                // The platform argument is stored on the user before saving, so
                                // the saved copy carries it; password login does not set it in its
                                // own handler.
                                user.setPlatform(platform);
                                // As in login, saving happens only when loginStateResult is
                                // non-null.
                                if (autoSaveUserInfo) user.saveUserInfo(AppfacUserSDK.application);
                                loginStateResult.loginSuccess(user);
                            } else {
                                this.onError(new Throwable("login error"));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (loginStateResult != null) {
                            if (throwable instanceof ExpiredUserException) {
                                loginStateResult.userExpired(throwable.getMessage());
                            } else {
                                loginStateResult.loginFailed(throwable.getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * 社交登录
     *
     * @param openId           第三方id
     * @param platform         登录的平台
     * @param nickName     昵称
     * @param token     接口标识
     * @param classType        用户信息载体类型，支持自定义类型
     * @param loginStateResult 登录之后的回调
     */
    @Override
    public <T> void socialLogin(String openId,
                                final String platform,
                                String nickName,
                                String token,
                                Class<T> classType,
                                final ISignInStateResult<T> loginStateResult) {
        checkClassRef(classType);
        // No platform is set on the parsed object and nothing is saved, because T is a
        // caller-chosen type with no known setter.
        AppfacUserSDK.getUserApi().socialLogin(openId, platform, nickName, token)
                .compose(RxUtils.<T>gsonTransform(classType))
                .compose(RxUtils.<T>schedulersTransformer())
                .subscribe(new BaseObserver<T>() {
                    @Override
                    public void onNext(T user) {
                        if (loginStateResult != null) {
                            if (user != null) {
                                loginStateResult.loginSuccess(user);
                            } else {
                                this.onError(new Throwable("login error"));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (loginStateResult != null) {
                            loginStateResult.loginFailed(throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * 刷新用户信息
     *
     * @param lastLoginId            上一次登陆的userId
     * @param lastLoginToken         上一次登陆的token
     * @param lastLoginPlatformId    上一次登陆的平台id
     * @param spider                 是否追加spiderTransform处理
     * @param loginStateRefreshResult 刷新登录之后的回调
     */
    @Override
    public void refreshLoginInfo(String lastLoginId,
                                 String lastLoginToken,
                                 final String lastLoginPlatformId,
                                 boolean spider,
                                 final ILoginStateRefreshResult<UserInfo> loginStateRefreshResult) {
        // The refresh result first passes through userRefreshTransform; compose returns a new
        // Observable, so the variable is reassigned to keep each added step.
        Observable<UserInfo> observable = AppfacUserSDK.getUserApi().refreshLoginInfo(lastLoginId, lastLoginToken, lastLoginPlatformId, "2")
                .compose(RxUtils.<UserInfo>userRefreshTransform());
        // For example, spider=false gives refresh, then schedulers; spider=true gives refresh,
        // then spider, then schedulers.
        if (spider) observable = observable.compose(RxUtils.<UserInfo>spiderTransform());
        observable
                .compose(RxUtils.<UserInfo>schedulersTransformer())
                .subscribe(new BaseObserver<UserInfo>() {
                    @Override
                    public void onNext(UserInfo user) {
                        // Unlike login, the platform is set and the user saved before the callback
                        // check, so both happen even when loginStateRefreshResult is null.
                        user.setPlatform(lastLoginPlatformId);
                        if (autoSaveUserInfo) user.saveUserInfo(AppfacUserSDK.application);
                        if (loginStateRefreshResult != null) {
                            loginStateRefreshResult.loginStateRefreshSuccess(user);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (loginStateRefreshResult != null) {
                            // An ExpiredUserException goes to userExpired and any other error goes
                            // to loginStateRefreshFailed with its message.
                            if (throwable instanceof ExpiredUserException) {
                                loginStateRefreshResult.userExpired(throwable.getMessage());
                            } else {
                                loginStateRefreshResult.loginStateRefreshFailed(throwable.getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * 刷新用户信息
     *
     * @param lastLoginId            上一次登陆的userId
     * @param lastLoginToken         上一次登陆的token
     * @param lastLoginPlatformId    上一次登陆的平台id
     * @param loginStateRefreshResult 刷新登录之后的回调
     */
    @Override
    public <T> void refreshLoginInfo(String lastLoginId,
                                     String lastLoginToken,
                                     String lastLoginPlatformId,
                                     Class<T> classType,
                                     final ILoginStateRefreshResult<T> loginStateRefreshResult) {
        checkClassRef(classType);
        // This generic refresh never applies spiderTransform, never sets a platform and never
        // saves; whatever gsonTransform emits is forwarded as it is.
        AppfacUserSDK.getUserApi().refreshLoginInfo(lastLoginId, lastLoginToken, lastLoginPlatformId, "2")
                .compose(RxUtils.<T>gsonTransform(classType))
                .compose(RxUtils.<T>schedulersTransformer())
                .subscribe(new BaseObserver<T>() {
                    @Override
                    public void onNext(T user) {
                        if (loginStateRefreshResult != null) {
                            loginStateRefreshResult.loginStateRefreshSuccess(user);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (loginStateRefreshResult != null) {
                            // Every error, expired user included, is reported as
                            // loginStateRefreshFailed.
                            loginStateRefreshResult.loginStateRefreshFailed(throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * 上传IM登录日志
     *
     * @param userId   用户id
     * @param platform 用户所属平台
     * @param activeId 活动id
     * @param callBack 回调接口
     */
    public void addImLoginLog(String userId, String platform, String activeId, final IImLoginLogResultHandler callBack) {
        // Argument order differs from login: device_flag comes before device_model, and
        // system_version is also converted to a String; the reply is consumed as a raw JSONObject
        // with no response transform.
        AppfacUserSDK.getUserApi().imLoginLog(userId, platform, activeId,
                AppfacUserSDK.deviceInfo.getDeviceInfo4Server().app_version,
                AppfacUserSDK.deviceInfo.getDeviceInfo4Server().device_flag,
                AppfacUserSDK.deviceInfo.getDeviceInfo4Server().device_model,
                "2",
                AppfacUserSDK.deviceInfo.getDeviceInfo4Server().system_version+"",
                AppfacUserSDK.deviceInfo.getDeviceInfo4Server().device_type+"")
                .compose(RxUtils.<JSONObject>schedulersTransformer())
                .subscribe(new BaseObserver<JSONObject>() {
                    @Override
                    public void onNext(JSONObject object) {
                        // The outer if has no braces, so the whole inner if/else is its body; with
                        // a null callBack nothing runs, not even the error path.
                        if (null != callBack)
                            if (null != object) {
                                callBack.uploadLogResult(object);
                            } else {
                                // A null reply is sent to this observer's onError, so callBack
                                // gets uploadLogFault("upload im log error").
                                this.onError(new Throwable("upload im log error"));
                            }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (null != callBack) {
                            callBack.uploadLogFault(throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * 上传IM退出日志
     *
     * @param userId   用户id
     * @param platform 用户所属平台
     * @param activeId 活动id
     * @param callBack 回调接口
     */
    public void addImExitLog(String userId, String platform, String activeId, final IImLoginLogResultHandler callBack) {
        // The request is built exactly as in addImLoginLog but sent to imExitLog; both share
        // IImLoginLogResultHandler and the same fallback message, so the callback cannot tell from
        // its text which upload failed.
        AppfacUserSDK.getUserApi().imExitLog(userId, platform, activeId,
                AppfacUserSDK.deviceInfo.getDeviceInfo4Server().app_version,
                AppfacUserSDK.deviceInfo.getDeviceInfo4Server().device_flag,
                AppfacUserSDK.deviceInfo.getDeviceInfo4Server().device_model,
                "2",
                AppfacUserSDK.deviceInfo.getDeviceInfo4Server().system_version+"",
                AppfacUserSDK.deviceInfo.getDeviceInfo4Server().device_type+"")
                .compose(RxUtils.<JSONObject>schedulersTransformer())
                .subscribe(new BaseObserver<JSONObject>() {
                    @Override
                    public void onNext(JSONObject object) {
                        // As in addImLoginLog, the inner if/else runs only when callBack is
                        // non-null.
                        if (null != callBack)
                            if (null != object) {
                                callBack.uploadLogResult(object);
                            } else {
                                // A null reply is sent to onError, which reports uploadLogFault
                                // with the same text the login log uses.
                                this.onError(new Throwable("upload im log error"));
                            }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (null != callBack) {
                            // The failure message is passed through unchanged and may be null when
                            // the Throwable carries none.
                            callBack.uploadLogFault(throwable.getMessage());
                        }
                    }
                });
    }
}
