/*
 * Gives a view a frosted background made from the part of a bitmap that lies under it.
 */
package com.huawei.hms.support.api.game.ui.blur;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

/**
 * 毛玻璃背景：把背景图中view所在区域缩小、模糊后设为view的背景
 */
public final class BlurHelper {

    static final String TAG = "BlurHelper";

    // 缩小倍数，缩小后再模糊以减少计算量
    private static final float SCALE_FACTOR = 8f;

    // 模糊半径
    private static final int BLUR_RADIUS = 10;

    private BlurHelper() {
    }

    /**
     * 模糊完成回调
     */
    public interface BlurCallback {
        void onBlurFinished(Activity activity, View view);
    }

    static void blurBitmap(Bitmap bitmap, View view, Activity activity) {
        // Example: a view measured at 400 by 240 gives a 50 by 30 overlay; a side under 8 pixels
        // gives 0, which createBitmap rejects, so the view must already be measured.
        Bitmap overlay = Bitmap.createBitmap((int) (view.getMeasuredWidth() / SCALE_FACTOR),
                (int) (view.getMeasuredHeight() / SCALE_FACTOR), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);
        // Translating and then scaling maps bitmap point (left, top) to the overlay origin, so the
        // bitmap must share the view's parent coordinates.
        canvas.translate(-view.getLeft() / SCALE_FACTOR, -view.getTop() / SCALE_FACTOR);
        canvas.scale(1 / SCALE_FACTOR, 1 / SCALE_FACTOR);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        overlay = new ImageBlurrer().blur(overlay, BLUR_RADIUS, true);
        view.setBackground(new BitmapDrawable(activity.getResources(), overlay));
    }
}
