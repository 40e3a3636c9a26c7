/*
 * Holds one advertising record and turns it into database row values under fixed column names,
 * stamping the row with the current time in milliseconds as text.
 */
package com.lorvatec.monitor.imp;

import android.content.ContentValues;

/**
 * 广告记录
 */
public final class AccountInfo {

    public String advertiseId;
    public String advertiseClick;

    public static ContentValues toContentValues(AccountInfo info) {
        ContentValues cv = new ContentValues();
        cv.put("ADVERTISEID", info.advertiseId);
        cv.put("ADVERTISECLICK", info.advertiseClick);
        cv.put("InsertTime", System.currentTimeMillis() + "");
        return cv;
    }
}
