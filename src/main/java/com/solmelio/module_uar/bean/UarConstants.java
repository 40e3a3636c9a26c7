/*
 * Holds mutable static strings shared across the whole process as settings for this module;
 * USER_ID starts assigned and the others start null until something sets them.
 */
package com.solmelio.module_uar.bean;

public class UarConstants {

    /**
     * 用户id
     */
    public static String USER_ID = "";
    public static String PLATFORM_ID;
    public static String APP_ID;
    public static String RECPOSID;

    /**
     * 基础url
     */
    public static String BASE_URL;

    /**
     * 获取用户信息
     */
    public static String USERINFO_URL;

    /**
     * 上报行为数据
     */
    public static String BEHAVIORINFO_URL;

}
