package com.fenralia.app.share.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;

/**
 * Text dumps of the share and social login results, kept in the app's cache folder.
 */
public class FileUtil {
    /**
     * Folder of the dumps, with a trailing "/"; set by initPackage.
     */
    public static String CACHE = "";

    public static void initPackage(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        CACHE = dir.getAbsolutePath() + "/share/";
    }

    /**
     * Writes content to path, replacing the file; failures are only logged.
     */
    public static void writeFileByNio(String path, String content) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            FileChannel channel = out.getChannel();
            channel.write(ByteBuffer.wrap(String.valueOf(content).getBytes(Charset.forName("UTF-8"))));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Writes data to the file fileName in CACHE.
     */
    public static void saveData(String data, String fileName) {
        writeFileByNio(CACHE + fileName, data);
    }
}
