/*
 * Shows an image fetched from a url. load hands the work to a shared thread pool, and fetch reads
 * the bytes from a per-url file in the app cache directory or downloads them with a shared
 * OkHttpClient and stores them there. The decoded bitmap is then posted back to the view. The
 * cache directory is a static set by the first view constructed, so until then nothing is found in
 * the cache and downloads are not stored. Only the result of the latest load call is applied;
 * results for earlier urls are dropped.
 */
package com.fenralia.app.appfactory.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.fenralia.app.assembly.common.MD5Encoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Splash / start-ad image: loads an image url (kept in a disk cache, so a later start shows it at once), fades it
 * in and reports the result to its loading listener.
 */
public class FaceBookImage extends AppCompatImageView {
    /**
     * Shared by all instances; threads are created as needed, so several loads can run at once.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Set once from the application context by the first constructor call, then used by every
     * instance and by the static helpers.
     */
    private static File cacheDir;

    private int fadeDuration = 300;
    private FaceBookImgLoadingListener loadingListener;
    private String url;

    public FaceBookImage(Context context) {
        this(context, null);
    }

    public FaceBookImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (cacheDir == null) {
            cacheDir = new File(context.getApplicationContext().getCacheDir(), "facebook_image");
        }
    }

    static File cacheFile(String url) {
        // The file name is what MD5Encoder.encode returns for the url, so each url maps to one
        // file.
        return cacheDir == null ? null : new File(cacheDir, MD5Encoder.encode(url));
    }

    /**
     * Whether the image of this url is in the disk cache.
     */
    public static boolean isImageDownloaded(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        File file = cacheFile(url);
        // A zero-length file counts as missing, the same test fetch uses before reading.
        return file != null && file.exists() && file.length() > 0;
    }

    public void setFadeDuration(int fadeDuration) {
        this.fadeDuration = fadeDuration;
    }

    public void setLoadingListener(FaceBookImgLoadingListener loadingListener) {
        this.loadingListener = loadingListener;
    }

    public void setActualImageResource(int resId, Context context) {
        setImageDrawable(ContextCompat.getDrawable(context, resId));
        // Shows a local drawable with the same fade, but the loading listener is not called.
        fadeIn();
    }

    /**
     * Loads the url (from the disk cache or the network) off the main thread.
     */
    public void load(final String url) {
        // Recorded before the empty check, so an empty url also makes a still-running earlier load
        // drop its result.
        this.url = url;
        if (TextUtils.isEmpty(url)) {
            failed();
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = fetch(url);
                // post queues the block on the view's message queue, so the bitmap and the
                // listener calls run on the main thread.
                post(new Runnable() {
                    @Override
                    public void run() {
                        // A later load replaced url, so this result is stale; neither the image
                        // nor the listener is touched.
                        if (!url.equals(FaceBookImage.this.url)) {
                            return;
                        }
                        if (bitmap == null) {
                            failed();
                        } else {
                            setImageBitmap(bitmap);
                            fadeIn();
                            if (loadingListener != null) {
                                loadingListener.onComplete();
                            }
                        }
                    }
                });
            }
        });
    }

    private void failed() {
        if (loadingListener != null) {
            loadingListener.loadFailed();
        }
    }

    private void fadeIn() {
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(fadeDuration);
        startAnimation(animation);
    }

    static Bitmap fetch(String url) {
        File file = cacheFile(url);
        try {
            byte[] bytes;
            if (file != null && file.exists() && file.length() > 0) {
                bytes = read(file);
            } else {
                // try-with-resources closes the response even on the early null return.
                try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                    if (!response.isSuccessful() || response.body() == null) {
                        return null;
                    }
                    bytes = response.body().bytes();
                }
                if (file != null) {
                    // Creates the cache directory on the first write; all files sit directly in
                    // it.
                    file.getParentFile().mkdirs();
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        out.write(bytes);
                    }
                }
            }
            // Bytes that don't decode are removed from the cache, so the next call downloads again
            // instead of failing on the same file.
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap == null && file != null) {
                file.delete();
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    static byte[] read(File file) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return out.toByteArray();
    }
}
