/*
 * Plain data holder for one app launch record: app name, package, deep link and time.
 */
package com.lorvatec.monitor.imp;

/**
 * 应用拉起记录
 */
public final class AppPullRecord {

    public String appName;
    public String packageName;
    public String deepLink;
    public String happenTime;
}
