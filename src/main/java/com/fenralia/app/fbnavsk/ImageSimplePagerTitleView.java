/*
 * Turns a MagicIndicator SimplePagerTitleView into an image tab when style is 3; for any other
 * style a selection change does only what the superclass does. On each selection change the view
 * loads the matching URL through GlideUtils. It scales a bitmap result to the height of
 * R.dimen.dimen90, keeping the aspect ratio, then clears the text and shows the image as the right
 * compound drawable. An empty URL or a failed load falls back to R.drawable.icon_white_bg, scaled
 * the same way. mSelected is set before each load starts, so the selected-image callbacks can drop
 * results that arrive after the tab was deselected.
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

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class ImageSimplePagerTitleView extends SimplePagerTitleView {
    private String unSelectedImg;//未选中
    private String onSelectedImg;//选中
    private Drawable unDrawable;//未选中
    private Drawable onDrawable;//选中

    /**
     * Defaults to 0; only the value 3 turns on the image handling in onSelected and onDeselected.
     */
    private int style = 0;
    /**
     * True between onSelected and the next onDeselected; read by the selected-image callbacks.
     */
    private boolean mSelected;

    public ImageSimplePagerTitleView(Context context) {
        super(context);
    }

    public String getUnSelectedImg() {
        return unSelectedImg;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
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
        // The superclass applies the selected text color before the image work below.
        super.onSelected(index, totalCount);
        // Set before the load starts so the callbacks below see the current state.
        mSelected = true;
        // The loads are asynchronous; a selected image that arrives after the tab was deselected
        // is ignored.
        if (style == 3) {
            if (!TextUtils.isEmpty(onSelectedImg)) {
                GlideUtils.loadUrl(onSelectedImg, getContext(), false, new GlideUtils.GlideLoadListener() {
                    @Override
                    public void success() {

                    }

                    @Override
                    public void success(Drawable drawable) {
                        if (!mSelected) {
                            return;
                        }
                        // Only a BitmapDrawable can be rescaled here, since BitmapUtil.zoomBitmap
                        // receives its Bitmap.
                        if (drawable instanceof BitmapDrawable) {
                            float height = getResources().getDimensionPixelSize(R.dimen.dimen90);
                            // Example: if the dimension resolves to 45 px and the image is
                            // 300×150, scaleRate is 0.3 and targetWidth is 90, so the shown image
                            // is 90×45.
                            float scaleRate = 1f * height / drawable.getIntrinsicHeight();
                            float targetWidth = scaleRate * drawable.getIntrinsicWidth();
                            Bitmap bitmap = BitmapUtil.zoomBitmap(((BitmapDrawable) drawable).getBitmap(), targetWidth, height);
                            Drawable dwImg = new BitmapDrawable(bitmap);
                            setText("");
                            setCompoundDrawablesWithIntrinsicBounds(null, null, dwImg, null);
                        } else {
                            // Other drawable types are shown at their intrinsic size, and the text
                            // is not cleared.
                            setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                        }

                    }

                    @Override
                    public void failed() {
                        if (!mSelected) {
                            return;
                        }
                        // The fallback resource is cast to BitmapDrawable, so it has to be a
                        // bitmap image.
                        Drawable dw = getResources().getDrawable(R.drawable.icon_white_bg);
                        float height = getResources().getDimensionPixelSize(R.dimen.dimen90);
                        float scaleRate = 1f * height / dw.getIntrinsicHeight();
                        float targetWidth = scaleRate * dw.getIntrinsicWidth();
                        // Scaled to the same target height as a loaded image.
                        Bitmap bitmap = BitmapUtil.zoomBitmap(((BitmapDrawable) dw).getBitmap(), targetWidth, height);
                        Drawable dwImg = new BitmapDrawable(bitmap);
                        setText("");
                        setCompoundDrawablesWithIntrinsicBounds(null, null, dwImg, null);
                    }
                });
            } else {
                // With no selected URL the fallback is applied at once, without a load.
                Drawable dw = getResources().getDrawable(R.drawable.icon_white_bg);
                float height = getResources().getDimensionPixelSize(R.dimen.dimen90);
                float scaleRate = 1f * height / dw.getIntrinsicHeight();
                float targetWidth = scaleRate * dw.getIntrinsicWidth();
                Bitmap bitmap = BitmapUtil.zoomBitmap(((BitmapDrawable) dw).getBitmap(), targetWidth, height);
                Drawable dwImg = new BitmapDrawable(bitmap);
                setText("");
                setCompoundDrawablesWithIntrinsicBounds(null, null, dwImg, null);
            }
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        // Cleared first so that pending selected-image callbacks return without drawing.
        mSelected = false;
        if (style == 3) {
            // Same URL, scaling and fallback steps as onSelected, using unSelectedImg.
            if (!TextUtils.isEmpty(unSelectedImg)) {
                GlideUtils.loadUrl(unSelectedImg, getContext(), false, new GlideUtils.GlideLoadListener() {
                    @Override
                    public void success() {

                    }

                    @Override
                    public void success(Drawable drawable) {

                        // Unlike the selected callbacks, this one and failed below do not check
                        // mSelected, so they apply whenever the load finishes.
                        if (drawable instanceof BitmapDrawable) {
                            float height = getResources().getDimensionPixelSize(R.dimen.dimen90);
                            float scaleRate = 1f * height / drawable.getIntrinsicHeight();
                            float targetWidth = scaleRate * drawable.getIntrinsicWidth();
                            Bitmap bitmap = BitmapUtil.zoomBitmap(((BitmapDrawable) drawable).getBitmap(), targetWidth, height);
                            Drawable dwImg = new BitmapDrawable(bitmap);
                            setText("");
                            setCompoundDrawablesWithIntrinsicBounds(null, null, dwImg, null);
                        } else {
                            setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                        }

                    }

                    @Override
                    public void failed() {
                        Drawable dw = getResources().getDrawable(R.drawable.icon_white_bg);
                        float height = getResources().getDimensionPixelSize(R.dimen.dimen90);
                        float scaleRate = 1f * height / dw.getIntrinsicHeight();
                        float targetWidth = scaleRate * dw.getIntrinsicWidth();
                        Bitmap bitmap = BitmapUtil.zoomBitmap(((BitmapDrawable) dw).getBitmap(), targetWidth, height);
                        Drawable dwImg = new BitmapDrawable(bitmap);
                        setText("");
                        setCompoundDrawablesWithIntrinsicBounds(null, null, dwImg, null);
                    }
                });
            } else {
                // With an empty unselected URL the fallback is applied immediately.
                Drawable dw = getResources().getDrawable(R.drawable.icon_white_bg);
                float height = getResources().getDimensionPixelSize(R.dimen.dimen90);
                float scaleRate = 1f * height / dw.getIntrinsicHeight();
                float targetWidth = scaleRate * dw.getIntrinsicWidth();
                Bitmap bitmap = BitmapUtil.zoomBitmap(((BitmapDrawable) dw).getBitmap(), targetWidth, height);
                Drawable dwImg = new BitmapDrawable(bitmap);
                setText("");
                setCompoundDrawablesWithIntrinsicBounds(null, null, dwImg, null);
            }
        }
    }
}
