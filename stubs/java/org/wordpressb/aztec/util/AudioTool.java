// Stand-in for the Aztec rich-text editor fork (org.wordpressb.aztec; AudioTool is the fork's own); no registry serves it.
package org.wordpressb.aztec.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

/** Draws the card an audio element shows in the editor: a play mark, the title and the duration. */
public class AudioTool {

    public static Drawable createAudioSpanDrawable(Context context, int width, String title, String totalTime) {
        float density = context.getResources().getDisplayMetrics().density;
        int w = Math.max(width, (int) (200 * density));
        int h = (int) (64 * density);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#F2F2F2"));
        float r = 6 * density;
        canvas.drawRoundRect(new RectF(0, 0, w, h), r, r, paint);
        // play mark
        paint.setColor(Color.parseColor("#2D8CF6"));
        float cx = h / 2f;
        canvas.drawCircle(cx, h / 2f, 20 * density, paint);
        paint.setColor(Color.WHITE);
        Path path = new Path();
        path.moveTo(cx - 6 * density, h / 2f - 9 * density);
        path.lineTo(cx + 10 * density, h / 2f);
        path.lineTo(cx - 6 * density, h / 2f + 9 * density);
        path.close();
        canvas.drawPath(path, paint);
        // title and duration
        paint.setColor(Color.parseColor("#333333"));
        paint.setTextSize(15 * density);
        float left = h + 4 * density;
        String text = title == null ? "" : title;
        text = TextUtils.ellipsize(text, new android.text.TextPaint(paint), w - left - 8 * density,
                TextUtils.TruncateAt.END).toString();
        canvas.drawText(text, left, h / 2f - 4 * density, paint);
        paint.setColor(Color.parseColor("#999999"));
        paint.setTextSize(12 * density);
        canvas.drawText(totalTime == null ? "" : totalTime, left, h / 2f + 16 * density, paint);
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        drawable.setBounds(0, 0, w, h);
        return drawable;
    }
}
