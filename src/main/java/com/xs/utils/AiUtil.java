package com.xs.utils;

import android.os.Environment;
import android.os.StatFs;

/**
 * Device helpers of the SDK.
 */
public class AiUtil {

    /**
     * Free space of the external storage (the SD card), in MB.
     */
    public static long megabytesAvailable() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBytes() / (1024 * 1024);
    }
}
