package com.fenralia.appcloud.project.gxapp.view.defindview;

import android.content.Context;
import android.hardware.Camera;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.SafeKeyGenerator;
import com.bumptech.glide.load.model.GlideUrl;

import java.io.File;

/**
 * Toasts, the camera check and Glide's cache file of a URL.
 */
public class Utils {
    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String text) {
        if (text == null) return;
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** true when the camera can be opened (permission granted and not in use). */
    public static boolean cameraIsCanUse() {
        Camera camera = null;
        try {
            camera = Camera.open();
            return camera != null;
        } catch (Exception e) {
            return false;
        } finally {
            if (camera != null) {
                try {
                    camera.release();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /** Where Glide's disk cache keeps the image of this URL. */
    public static String getGlideCacheFilePath(Context context, String url) {
        File dir = Glide.getPhotoCacheDir(context);
        String key = new SafeKeyGenerator().getSafeKey(new GlideUrl(url));
        return new File(dir, key + ".0").getAbsolutePath();
    }
}
