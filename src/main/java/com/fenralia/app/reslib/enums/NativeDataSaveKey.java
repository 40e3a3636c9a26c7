/*
 * Holds the key names used to save local data as static mutable strings. generatePkgValue rewrites
 * four of them in place, so every later reader sees the suffixed key.
 */
package com.fenralia.app.reslib.enums;

import android.content.Context;

/**
 *  用于保存本地数据
 */
public class NativeDataSaveKey {
    public static String starting_imgs_arr = "starting_imgs_arr_2";
    public static String FirstOpen = "FirstOpen";
    public static String SplashImage = "SplashImage";
    public static String SplashImageURL = "SplashImageURL";

    public static String GuideImageLooked = "GuideImageLooked";

    public static String WebLoadImageURL = "WebLoadImageURL";
    public static String WebLoadImageMD5Name = "WebLoadImageMD5Name";
    public static String AdvertImageURL = "AdvertImageURL";

    public static String AdvertAudioURL = "AdvertAudioURL";
    public static String AdvertAudioMD5Name = "AdvertAudioMD5Name";

    public static String StartApp = "StartApp";

    /**
     * @param context 上下文对象
     *                给部分 key 加上包名后缀：包名不同  原有保存的key也就不同
     */
    public static void generatePkgValue(Context context) {
        FirstOpen = FirstOpen + context.getPackageName();
        SplashImage = SplashImage + context.getPackageName();
        SplashImageURL = SplashImageURL + context.getPackageName();
        GuideImageLooked = GuideImageLooked + context.getPackageName();
    }
}
