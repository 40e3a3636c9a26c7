/*
 * Plain data holder for one service launch: package, app name, service component and time.
 */
package com.lorvatec.monitor.imp;

/**
 * 服务拉起记录
 */
public final class NetworkAppInfo {

    public String packageName;
    public String appName;
    public String serviceComponentName;
    public String happenTime;
}
