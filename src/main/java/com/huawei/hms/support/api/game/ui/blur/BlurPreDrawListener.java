/*
 * Runs a blur once, just before the next draw of a view: it unregisters itself, builds the view's
 * drawing cache, blurs the bitmap through BlurHelper.blurBitmap and then calls the callback with
 * the activity and callbackView, even if blurring threw.
 */
package com.huawei.hms.support.api.game.ui.blur;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewTreeObserver;

import com.huawei.hms.support.log.Logger;

/**
 * 图片模糊监听接口
 *
 */
final class BlurPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final View view;

    final Bitmap bitmap;

    final Activity activity;

    final BlurHelper.BlurCallback callback;

    final View callbackView;

    BlurPreDrawListener(View view, Bitmap bitmap, Activity activity, BlurHelper.BlurCallback callback, View callbackView) {
        this.view = view;
        this.bitmap = bitmap;
        this.activity = activity;
        this.callback = callback;
        this.callbackView = callbackView;
    }

    @Override
    public boolean onPreDraw() {
        try {
            // Removed first so the listener fires only once.
            view.getViewTreeObserver().removeOnPreDrawListener(this);
            view.buildDrawingCache();
            BlurHelper.blurBitmap(bitmap, view, activity);
        } catch (Exception e) {
            Logger.error(BlurHelper.TAG, "blur Exception:", e);
        }
        if (callback != null) {
            callback.onBlurFinished(activity, callbackView);
        }
        // Returning true lets the current draw go ahead.
        return true;
    }
}
