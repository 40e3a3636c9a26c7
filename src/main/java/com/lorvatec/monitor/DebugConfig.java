/*
 * Holds two debug flags: a constant fixed at build time and a runtime one set through
 * Constants.setDebugMode.
 */
package com.lorvatec.monitor;

/**
 * 调试开关
 */
public final class DebugConfig {

    /**
     * 编译期开关：打印数据库等内部异常
     */
    public static final boolean DEBUG = false;

    /**
     * 运行期开关：由setDebugMode开启或关闭
     */
    public static boolean debug = false;

    private DebugConfig() {
    }
}
