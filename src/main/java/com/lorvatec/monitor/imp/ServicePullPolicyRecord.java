/*
 * Plain holder naming a package and class that make up one service launch policy entry.
 */
package com.lorvatec.monitor.imp;

/**
 * 服务拉起策略
 */
public final class ServicePullPolicyRecord {

    public String packageName;
    public String className;
}
