package com.xs.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests (lower-case hex) of files and of assets.
 */
public class MD5Utils {

    private static final String TAG = "MD5Utils";

    /**
     * MD5 of the asset assetsFileName; null when the asset cannot be read.
     */
    public static String getMD5ByInputStream(Context context, String assetsFileName) {
        InputStream is = null;
        try {
            is = context.getAssets().open(assetsFileName);
            return md5(is);
        } catch (IOException e) {
            LogUtil.e(TAG, "asset md5 failed: " + assetsFileName + " " + e);
            return null;
        } finally {
            close(is);
        }
    }

    /**
     * MD5 of a file; an empty string when it cannot be read to the end (matches no recorded MD5).
     */
    public static String getFileMD5(File file) throws FileNotFoundException {
        InputStream is = new FileInputStream(file);
        try {
            return md5(is);
        } catch (IOException e) {
            LogUtil.e(TAG, "file md5 failed: " + file + " " + e);
            return "";
        } finally {
            close(is);
        }
    }

    private static String md5(InputStream is) throws IOException {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        byte[] buffer = new byte[8192];
        int len;
        while ((len = is.read(buffer)) != -1) {
            digest.update(buffer, 0, len);
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : digest.digest()) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static void close(InputStream is) {
        if (is != null) {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
    }
}
