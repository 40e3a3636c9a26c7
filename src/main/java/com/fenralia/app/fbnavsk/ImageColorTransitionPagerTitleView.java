/*
 * Extends MagicIndicator's ColorTransitionPagerTitleView so that selecting or deselecting a tab
 * also sets a right-side compound image. For each state a preset Drawable wins: it is rescaled to
 * the height of R.dimen.dimen100 and shown beside the text. Only when that Drawable is null is the
 * state's URL loaded through GlideUtils, and the loaded image then replaces the text.
 */
package com.fenralia.app.fbnavsk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.fenralia.app.assembly.util.BitmapUtil;
import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.newsmodule.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class ImageColorTransitionPagerTitleView extends ColorTransitionPagerTitleView {

    /**
     * URL strings for each state, used only when the matching Drawable field is null.
     */
    private String unSelectedImg;//未选中
    private String onSelectedImg;//选中
    /**
     * Preset images for each state; each must be a BitmapDrawable, because onSelected and
     * onDeselected cast it without a check.
     */
    private Drawable unDrawable;//未选中
    private Drawable onDrawable;//选中

    public ImageColorTransitionPagerTitleView(Context context) {
        super(context);
    }

    public Drawable getUnDrawable() {
        return unDrawable;
    }

    public void setUnDrawable(Drawable unDrawable) {
        this.unDrawable = unDrawable;
    }

    public Drawable getOnDrawable() {
        return onDrawable;
    }

    public void setOnDrawable(Drawable onDrawable) {
        this.onDrawable = onDrawable;
    }

    public String getUnSelectedImg() {
        return unSelectedImg;
    }

    public void setUnSelectedImg(String unSelectedImg) {
        this.unSelectedImg = unSelectedImg;
    }

    public String getOnSelectedImg() {
        return onSelectedImg;
    }

    public void setOnSelectedImg(String onSelectedImg) {
        this.onSelectedImg = onSelectedImg;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);

        // A preset drawable takes precedence over the URL, and the title text stays next to it.
        if (onDrawable != null) {

            float minTextSize = getResources().getDimensionPixelSize(R.dimen.dimen100);
            // Keeps the aspect ratio: if the dimension resolves to 60 px and the drawable is
            // 40×20, scaleRate is 3 and targetWidth is 120.
            float scaleRate = 1f * minTextSize / onDrawable.getIntrinsicHeight();
            float targetWidth = scaleRate * onDrawable.getIntrinsicWidth();
            Bitmap bitmap = BitmapUtil.zoomBitmap(((BitmapDrawable) onDrawable).getBitmap(), targetWidth, minTextSize);
            Drawable dwImg = new BitmapDrawable(bitmap);
            setCompoundDrawablesWithIntrinsicBounds(null, null, dwImg, null);

        } else {
            // A null or empty URL leaves whatever compound drawable was set before.
            if (!TextUtils.isEmpty(onSelectedImg)) {
                GlideUtils.loadUrl(onSelectedImg, getContext(), false, new GlideUtils.GlideLoadListener() {
                    @Override
                    public void success() {

                    }

                    @Override
                    public void success(Drawable drawable) {
                        // The loaded image is used at its own size, unscaled, and replaces the
                        // title text; the callback applies whenever the load finishes.
                        setText("");
                        setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    }

                    @Override
                    public void failed() {

                    }
                });
            }
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        // Same steps as onSelected, using the unselected drawable or URL.
        if (unDrawable != null) {
            float minTextSize = getResources().getDimensionPixelSize(R.dimen.dimen100);
            float scaleRate = 1f * minTextSize / unDrawable.getIntrinsicHeight();
            float targetWidth = scaleRate * unDrawable.getIntrinsicWidth();
            Bitmap bitmap = BitmapUtil.zoomBitmap(((BitmapDrawable) unDrawable).getBitmap(), targetWidth, minTextSize);
            Drawable dwImg = new BitmapDrawable(bitmap);
            setCompoundDrawablesWithIntrinsicBounds(null, null, dwImg, null);
        } else {

            if (!TextUtils.isEmpty(unSelectedImg)) {
                GlideUtils.loadUrl(unSelectedImg, getContext(), false, new GlideUtils.GlideLoadListener() {
                    @Override
                    public void success() {

                    }

                    @Override
                    public void success(Drawable drawable) {
                        setText("");
                        setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    }

                    @Override
                    public void failed() {

                    }
                });
            }
        }
    }
}
