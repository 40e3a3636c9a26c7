package com.fenralia.appcloud.project.gxapp.model.utils;

import android.text.TextUtils;

import java.io.File;

/**
 * File checks of the GX module.
 */
public class FileUtil {
    /** true when the path names an existing, readable, non-empty file. */
    public static boolean isFileEnable(String path) {
        if (TextUtils.isEmpty(path)) return false;
        File file = new File(path);
        return file.isFile() && file.canRead() && file.length() > 0;
    }
}
