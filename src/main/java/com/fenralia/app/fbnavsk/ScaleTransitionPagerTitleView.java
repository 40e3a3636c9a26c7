/*
 * Extends MagicIndicator's ColorTransitionPagerTitleView with two behaviors. While the pager
 * scrolls, onEnter and onLeave interpolate the text size between the two pixel sizes given to
 * setOriginTextSize, which should be called before paging starts. When style is 3, a selection
 * change also loads the matching URL through GlideUtils. The loaded image is scaled to the height
 * of R.dimen.dimen90 and shown as the right compound drawable in place of the text.
 * R.drawable.icon_white_bg is the fallback for an empty URL or a failed load. mSelected lets the
 * selected-image callbacks drop results that arrive after deselection.
 */
package com.fenralia.app.fbnavsk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;

import com.fenralia.app.assembly.util.BitmapUtil;
import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.newsmodule.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {

    private String unSelectedImg;//未选中
    private String onSelectedImg;//选中
    private Drawable unDrawable;//未选中
    private Drawable onDrawable;//选中
    /**
     * Held for getMinScale and setMinScale; the size interpolation below uses the pixel sizes
     * instead.
     */
    private float mMinScale = 0.75f;
    private float mScale = 1.2f;

    private int style = 0;
    /**
     * True from onSelected until the next onDeselected; checked by the selected-image callbacks.
     */
    private boolean mSelected;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    /**
     * Grows the text from originTextSize toward targetScaleTextSize as enterPercent goes from 0 to
     * 1: with sizes 40 and 50 and enterPercent 0.3, the size becomes 43 px.
     */
    @Override
    public void onEnter(final int index, final int totalCount, final float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);   // 实现颜色变化
        // The size change is posted 15 ms later rather than applied in this call; enterPercent is
        // final, so each posted Runnable uses the value from its own call.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, originTextSize + (targetScaleTextSize - originTextSize) * enterPercent);
            }
        }, 15);
    }

    /**
     * Shrinks the text back: with sizes 40 and 50 and leavePercent 0.3, the size becomes 47 px,
     * reaching 40 at leavePercent 1.
     */
    @Override
    public void onLeave(final int index, final int totalCount, final float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);  // 实现颜色变化
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, targetScaleTextSize - (targetScaleTextSize - originTextSize) * leavePercent);
            }
        }, 15);
    }

    public float getMinScale() {
        return mMinScale;
    }

    public void setMinScale(float minScale) {
        mMinScale = minScale;
    }


    /**
     * Pixel sizes for the resting and fully entered states; both stay 0 until setOriginTextSize
     * runs, so onEnter and onLeave set a size of 0 before that.
     */
    private float originTextSize, targetScaleTextSize;

    /**
     * Applies sourceSize to the text at once and stores both sizes for later interpolation; both
     * values are pixels because setTextSize is called with COMPLEX_UNIT_PX.
     */
    public void setOriginTextSize(float sourceSize, float targetScaleSize) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, sourceSize);
        this.originTextSize = sourceSize;
        this.targetScaleTextSize = targetScaleSize;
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
        super.onSelected(index, totalCount);
        // Set before the load starts so its callbacks can tell whether the tab is still selected.
        mSelected = true;

        // Only style 3 swaps the title for an image; any other value leaves the text and its size
        // handling unchanged.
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
                        // A BitmapDrawable is rescaled to the dimension's height: a 200×100 image
                        // with a 50 px height gets scaleRate 0.5 and targetWidth 100.
                        if (drawable instanceof BitmapDrawable) {
                            float height = getResources().getDimensionPixelSize(R.dimen.dimen90);
                            float scaleRate = 1f * height / drawable.getIntrinsicHeight();
                            float targetWidth = scaleRate * drawable.getIntrinsicWidth();
                            Bitmap bitmap = BitmapUtil.zoomBitmap(((BitmapDrawable) drawable).getBitmap(), targetWidth, height);
                            Drawable dwImg = new BitmapDrawable(bitmap);
                            setText("");
                            setCompoundDrawablesWithIntrinsicBounds(null, null, dwImg, null);
                        } else {
                            // Non-bitmap drawables are shown at their intrinsic size, and the text
                            // stays.
                            setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                        }

                    }

                    @Override
                    public void failed() {
                        if (!mSelected) {
                            return;
                        }
                        // The fallback resource must be a bitmap, since it is cast to
                        // BitmapDrawable without a check.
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
                // With a null or empty selected URL the fallback is set synchronously.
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
        mSelected = false;

        // Mirrors onSelected with unSelectedImg. Async callbacks from earlier selections are
        // ignored once the tab is deselected.
        if (style == 3) {
            if (!TextUtils.isEmpty(unSelectedImg)) {
                GlideUtils.loadUrl(unSelectedImg, getContext(), false, new GlideUtils.GlideLoadListener() {
                    @Override
                    public void success() {

                    }

                    // This callback and failed below do not check mSelected, so they take effect
                    // whenever the load completes.
                    @Override
                    public void success(Drawable drawable) {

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
                        // Same fallback as on selection, at the same scaled height.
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
                // With a null or empty unselected URL the fallback is set at once.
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
