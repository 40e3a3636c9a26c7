/*
 * Pairs a stored row id with the assembled JSON text waiting for upload.
 */
package com.lorvatec.monitor.imp;

/**
 * 待上传的数据（组装好的json）
 */
public final class AppJsonRecord {

    public long id;
    public String json;
}
