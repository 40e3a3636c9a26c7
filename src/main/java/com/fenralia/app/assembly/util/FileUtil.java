package com.fenralia.app.assembly.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * App file locations and small read/write helpers. The folders live under the app's external
 * files folder once initPackage has run, and under "appfactory" on the external storage before.
 * Every folder path ends with a separator.
 */
public class FileUtil {
    private static final String TAG = "FileUtil";

    /** Root of the app's files. */
    public static String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/appfactory/";
    /** Cached server data (configuration, other config, logs). */
    public static String CACHE = ROOT + "cache/";
    /** Saved content (search history). */
    public static String CONTENT = ROOT + "content/";
    /** Pictures the app saves (posters, downloads). */
    public static String PHOTO_APP = ROOT + "photo/";
    /** Downloaded installation packages. */
    public static String FILEAPK = ROOT + "apk/";

    /** saveData writes only while this is true. */
    public static boolean canSaveFlag = true;

    private static final ExecutorService daemon = Executors.newSingleThreadExecutor();

    /** Moves the folders under the app's own files folder and creates them. */
    public static void initPackage(Context context) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        ROOT = base.getAbsolutePath() + "/";
        CACHE = ROOT + "cache/";
        CONTENT = ROOT + "content/";
        PHOTO_APP = ROOT + "photo/";
        FILEAPK = ROOT + "apk/";
        for (String dir : new String[]{CACHE, CONTENT, PHOTO_APP, FILEAPK}) {
            new File(dir).mkdirs();
        }
    }

    public static boolean saveData(String data, String fileName) {
        return saveData(data, CACHE, fileName);
    }

    /** Writes data (replacing the file) to dir + fileName. */
    public static boolean saveData(String data, String dir, String fileName) {
        if (data == null) return false;
        return saveData(data.getBytes(), dir, fileName);
    }

    public static boolean saveData(byte[] data, String dir, String fileName) {
        if (!canSaveFlag || data == null) return false;
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) return false;
        return writeBytes(new File(folder, fileName), data, false);
    }

    /** Appends data to dir + fileName on a background thread. */
    public static void appendSaveDataDaemon(final String data, final String dir, final String fileName) {
        daemon.execute(new Runnable() {
            @Override
            public void run() {
                File folder = new File(dir);
                if (!folder.exists()) folder.mkdirs();
                writeBytes(new File(folder, fileName), data.getBytes(), true);
            }
        });
    }

    /** Appends the time and stack trace of the error to CACHE + "crash.txt" in the background. */
    public static void saveCrashInfo2FileDaemon(Throwable error) {
        StringWriter trace = new StringWriter();
        error.printStackTrace(new PrintWriter(trace));
        appendSaveDataDaemon("\n" + DateParse.getNowDate(null) + "\n" + trace, CACHE, "crash.txt");
    }

    /** Writes content to the file at path (replacing it), creating its folder. */
    public static boolean saveTextFile(String path, String content) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        try (FileWriter writer = new FileWriter(file, false)) {
            writer.write(content == null ? "" : content);
            return true;
        } catch (Exception e) {
            Log.w(TAG, "saveTextFile " + path + ": " + e);
            return false;
        }
    }

    /** The text of the file at path, or null when it cannot be read. */
    public static String readTextFile(String path) {
        File file = new File(path);
        if (!file.isFile()) return null;
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            Log.w(TAG, "readTextFile " + path + ": " + e);
            return null;
        }
    }

    /** Writes content to the file at path through a file channel. */
    public static void writeFileByNio(String path, String content) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw"); FileChannel channel = raf.getChannel()) {
            raf.setLength(0);
            channel.write(ByteBuffer.wrap((content == null ? "" : content).getBytes("UTF-8")));
        } catch (Exception e) {
            Log.w(TAG, "writeFileByNio " + path + ": " + e);
        }
    }

    public static boolean saveBitmap(String path, Bitmap bitmap) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, 100, out);
        } catch (Exception e) {
            Log.w(TAG, "saveBitmap " + path + ": " + e);
            return false;
        }
    }

    /** Deletes the file (or folder with its content) at path; true when it is gone. */
    public static boolean delFile(String path) {
        if (TextUtils.isEmpty(path)) return false;
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        if (!file.exists()) return true;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) delete(child);
        }
        return file.delete();
    }

    /** True when path names an existing, non-empty file. */
    public static boolean isFileEnable(String path) {
        if (TextUtils.isEmpty(path)) return false;
        File file = new File(path);
        return file.isFile() && file.length() > 0;
    }

    /** The file name of path without its folder and extension ("a/b/icon.png" gives "icon"). */
    public static String getFileNameNoSuffix(String path) {
        if (path == null) return null;
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    private static boolean writeBytes(File file, byte[] data, boolean append) {
        try (FileOutputStream out = new FileOutputStream(file, append)) {
            out.write(data);
            out.flush();
            return true;
        } catch (Exception e) {
            Log.w(TAG, "write " + file + ": " + e);
            return false;
        }
    }
}
