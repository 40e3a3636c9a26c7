/*
 * Plain holder pairing a push provider label with the push id it issued.
 */
package com.lorvatec.monitor.imp;

/**
 * 推送引擎的推送ID
 */
public final class PropertyInfo {

    /**
     * 推送引擎标识
     */
    public String provider;
    public String pushId;
}
