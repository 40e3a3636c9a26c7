package com.fenralia.appcloud.project.gxapp.model.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * Image loading of the GX screens (Glide): pictures by URL or path, and video thumbnails (Glide takes the first frame
 * of a local video file).
 */
public class ImageTools {
    public static void displayImage(String url, ImageView imageView) {
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }

    /** The first frame of a local video, cropped to the view. */
    public static void thumbImages(Context context, String path, ImageView imageView) {
        Glide.with(context).load(Uri(path)).apply(new RequestOptions().centerCrop()).into(imageView);
    }

    /** The first frame of a local video as a small grid thumbnail. */
    public static void thumbImage(Context context, String path, ImageView imageView) {
        Glide.with(context).load(Uri(path)).apply(new RequestOptions().centerCrop().override(200, 200)).into(imageView);
    }

    private static Object Uri(String path) {
        return path == null ? null : new File(path);
    }
}
