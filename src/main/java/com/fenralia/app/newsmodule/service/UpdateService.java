/*
 * Runs one download per start on its own thread. onStartCommand checks the extra, starts the
 * thread and returns at once. The thread calls download and sends the local broadcast only when
 * the file was fully written. It then stops the service with its start id.
 */
package com.fenralia.app.newsmodule.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenralia.app.assembly.util.FileUtil;
import com.fenralia.app.newsmodule.model.PgyerUpdateBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new build named by the PgyerUpdateBean in the ACTION_GET_CONTENT extra to
 * FileUtil.FILEAPK + "update.apk", then sends the local "com.fenralia.app.chinalmcloud.updateapps"
 * broadcast carrying the bean (ACTION_GET_CONTENT) and the file's uri (ACTION_ATTACH_DATA).
 */
public class UpdateService extends Service {
    public static final String ACTION_UPDATE = "com.fenralia.app.chinalmcloud.updateapps";

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so binding returns no binder.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final PgyerUpdateBean bean = intent == null ? null : (PgyerUpdateBean) intent.getParcelableExtra(Intent.ACTION_GET_CONTENT);
        // Without a bean or a download URL, the start ends at once.
        if (bean == null || bean.getDownloadURL() == null) {
            stopSelf(startId);
            // START_NOT_STICKY: if the process is killed mid-download, the service is not
            // restarted, so the download is lost rather than retried.
            return START_NOT_STICKY;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Every start writes the same file name, replacing the previous download.
                File file = new File(FileUtil.FILEAPK, "update.apk");
                if (download(bean.getDownloadURL(), file)) {
                    Intent done = new Intent(ACTION_UPDATE);
                    done.putExtra(Intent.ACTION_GET_CONTENT, bean);
                    done.putExtra(Intent.ACTION_ATTACH_DATA, Uri.fromFile(file));
                    LocalBroadcastManager.getInstance(UpdateService.this).sendBroadcast(done);
                }
                // stopSelf with the start id stops the service only when no later start has come
                // in.
                stopSelf(startId);
            }
        }).start();
        return START_NOT_STICKY;
    }

    private boolean download(String url, File target) {
        File parent = target.getParentFile();
        // Creates the target folder if it is missing; if mkdirs fails, the error shows up later as
        // an exception from FileOutputStream.
        if (parent != null && !parent.exists()) parent.mkdirs();
        HttpURLConnection connection = null;
        try {
            // An HTTP error status makes getInputStream throw, so it ends in the catch just like a
            // network failure.
            connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream();
                 FileOutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            return true;
        } catch (Exception e) {
            Log.w("UpdateService", "download " + url + ": " + e);
            // Deletes the partial file so that a failed download does not leave a broken apk at
            // the target path.
            target.delete();
            return false;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
