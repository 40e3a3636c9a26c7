/*
 * Holds the SDK's process-wide settings as mutable static fields, written during initialization
 * and read by the upload, encryption and logging code.
 */
package com.lorvatec.monitor;

/**
 * SDK运行时使用的常量及配置
 */
public final class Constants {

    public static final String TAG = "LorvatecMonitor";

    /**
     * 应用的key，初始化时写入
     */
    public static String appKey = "";

    /**
     * 应用渠道，初始化时写入
     */
    public static String channel = "";

    /**
     * 派生AES加密key的17位字符串（即应用的key），KeyCipher首次加载时读取
     */
    public static String keySource = "";

    /**
     * debug调试状态
     */
    public static boolean debugMode = false;

    /**
     * 数据上传地址
     */
    public static String uploadUrl = "https://monitor.lorvatec.example/upload";

    private Constants() {
    }

    /**
     * 设置debug调试状态
     */
    public static void setDebugMode(boolean status) {
        // Sets both debug flags together, so code that reads DebugConfig.debug follows this
        // setter.
        debugMode = status;
        DebugConfig.debug = status;
    }
}
