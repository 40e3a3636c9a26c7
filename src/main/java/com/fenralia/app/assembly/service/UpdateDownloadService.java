/*
 * Runs each download on its own new thread, so onStartCommand returns at once, and each start ends
 * itself by its own startId when its thread finishes. Data goes from the URL into a .tmp file
 * beside the target. It is renamed over the target only after the stream has been read to the end,
 * so an interrupted download does not leave a partial package under the final name. The broadcast
 * is sent only on success; a failure is logged and the temp file deleted.
 */
package com.fenralia.app.assembly.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenralia.app.assembly.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new app package (extra "url") to FileUtil.FILEAPK + "update.apk" in the
 * background, then tells the app by the local broadcast ACTION_UPDATE_DOWNLOADED and stops.
 */
public class UpdateDownloadService extends Service {
    public static final String ACTION_UPDATE_DOWNLOADED = "com.fenralia.app.chinalmcloud.updateapps";
    public static final String APK_NAME = "update.apk";
    private static final String TAG = "UpdateDownloadService";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A null intent, or one without a "url" extra, ends this start right away.
        final String url = intent == null ? null : intent.getStringExtra("url");
        if (url == null) {
            stopSelf(startId);
            // START_NOT_STICKY: if the process is killed mid-download, the system does not restart
            // the service, so the download is not resumed.
            return START_NOT_STICKY;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = download(url, new File(FileUtil.FILEAPK, APK_NAME));
                if (ok) {
                    LocalBroadcastManager.getInstance(UpdateDownloadService.this)
                            .sendBroadcast(new Intent(ACTION_UPDATE_DOWNLOADED));
                }
                // stopSelf(startId) stops the service only if this is its latest start, so a newer
                // request that is still running keeps it alive.
                stopSelf(startId);
            }
        }).start();
        return START_NOT_STICKY;
    }

    static boolean download(String url, File target) {
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        File temp = new File(target.getPath() + ".tmp");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            try (InputStream in = connection.getInputStream(); FileOutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            // If the first rename fails, the existing target is deleted and the rename is tried
            // once more; the result is false if that also fails.
            return temp.renameTo(target) || (target.delete() && temp.renameTo(target));
        } catch (Exception e) {
            Log.w(TAG, "download " + url + ": " + e);
            temp.delete();
            return false;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
