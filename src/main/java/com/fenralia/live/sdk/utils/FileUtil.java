package com.fenralia.live.sdk.utils;

import android.os.Environment;

import java.io.File;

/**
 * Where the live module keeps its files.
 */
public class FileUtil {
    /** Folder for compressed photos (covers) chosen by the anchor. */
    public static final String PHOTO_APP = Environment.getExternalStorageDirectory().getPath()
            + File.separator + "fenralialive" + File.separator + "photo";
}
