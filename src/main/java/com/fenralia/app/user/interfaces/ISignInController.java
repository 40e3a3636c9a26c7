package com.fenralia.app.user.interfaces;

import com.fenralia.app.user.controller.IDispose;
import com.fenralia.app.user.model.UserInfo;

/**
 * Each operation has a UserInfo form and a generic form taking a Class; results are delivered only
 * through the callbacks, never returned, and implementations may treat a null callback as "no
 * notification".
 */
public interface ISignInController extends IDispose {
    /**
     * 登陆
     *
     * @param mobOrEmail       手机号或邮箱
     * @param platform         登录的平台
     * @param password         密码
     * @param authCode         验证码
     * @param nickName         昵称
     * @param loginStateResult 登录之后的回调
     */
    void login(String mobOrEmail,
               String platform,
               String password,
               String authCode,
               String nickName,
               ISignInStateResult<UserInfo> loginStateResult);

    /**
     * 登陆
     *
     * @param mobOrEmail       手机号或邮箱
     * @param platform         登录的平台
     * @param password         密码
     * @param authCode         验证码
     * @param nickName         昵称
     * @param classType        用户信息载体类型，支持自定义类型
     * @param loginStateResult 登录之后的回调
     */
    <T> void login(String mobOrEmail,
                   String platform,
                   String password,
                   String authCode,
                   String nickName,
                   Class<T> classType,
                   ISignInStateResult<T> loginStateResult);

    /**
     * 社交登录
     *
     * @param openId           第三方id
     * @param platform         登录的平台
     * @param nickName         昵称
     * @param token            接口标识
     * @param loginStateResult 登录之后的回调
     */
    void socialLogin(String openId, String platform, String nickName, String token, ISignInStateResult<UserInfo> loginStateResult);

    /**
     * 社交登录
     *
     * @param openId           第三方id
     * @param platform         登录的平台
     * @param nickName         昵称
     * @param token            接口标识
     * @param classType        用户信息载体类型，支持自定义类型
     * @param loginStateResult 登录之后的回调
     */
    <T> void socialLogin(String openId, String platform, String nickName, String token, Class<T> classType, ISignInStateResult<T> loginStateResult);

    /**
     * 刷新用户信息
     *
     * @param lastLoginId             上一次登陆的userId
     * @param lastLoginToken          上一次登陆的token
     * @param lastLoginPlatformId     上一次登陆的平台id
     * @param spider                  是否追加spiderTransform处理
     * @param loginStateRefreshResult 刷新登录之后的回调
     */
    void refreshLoginInfo(String lastLoginId,
                          String lastLoginToken,
                          String lastLoginPlatformId,
                          boolean spider,
                          ILoginStateRefreshResult<UserInfo> loginStateRefreshResult);

    /**
     * 刷新用户信息
     *
     * @param lastLoginId             上一次登陆的userId
     * @param lastLoginToken          上一次登陆的token
     * @param lastLoginPlatformId     上一次登陆的平台id
     * @param classType               用户信息载体类型，支持自定义类型
     * @param loginStateRefreshResult 刷新登录之后的回调
     */
    <T> void refreshLoginInfo(String lastLoginId,
                              String lastLoginToken,
                              String lastLoginPlatformId,
                              Class<T> classType,
                              ILoginStateRefreshResult<T> loginStateRefreshResult);
}
