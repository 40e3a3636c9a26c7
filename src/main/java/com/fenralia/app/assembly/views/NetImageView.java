/*
 * An image view that loads network images into itself with Glide, using a placeholder and error
 * image taken from the defaultDrawable and defaultRes XML attributes. load stores the URL and
 * builds a GlideUrl, with a Referer header when configured. It registers this view as the Glide
 * listener. Glide's onResourceReady and onLoadFailed are turned into the Universal Image Loader
 * callbacks, which notify the ImgLoadingComplete listener. Detaching can release the images and
 * set isDispose, after which load returns early until the view is attached again.
 */
package com.fenralia.app.assembly.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.fenralia.app.reslib.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class NetImageView extends RoundAngleImageView implements ImageLoadingListener, RequestListener<Drawable> {

    /**
     * Used as placeholder and error image; when null, the resource id in defaultRes is used, and
     * when that is 0 no placeholder is set.
     */
    public Drawable defaultDrawable;
    public int defaultRes;
    public ImgLoadingComplete completeListener;
    protected String TAG = NetImageView.class.getName();
    protected Bitmap loadedBitmap;
    public String imageUrl = null;
    int erroTimes = 0;
    int maxErrorTime = 10;
    int cancelTimes = 0;
    /**
     * Set when a detach released the images; load requests nothing while it is true, and attaching
     * clears it.
     */
    protected boolean isDispose = false;

    public boolean isRecyclerViewUse = false;
    public boolean disallowHardWareConfig = false;
    public boolean needPlaceImgStartLoading = true;
    public boolean onfailedOpenPlaceHolder = true;
    protected boolean isGif = false;
    public boolean checkFilesuffix = false;
    /**
     * Delay in milliseconds for the extra redraw queued after each image change or completed load.
     */
    protected int delayCallTime = 2000;
    public boolean openDefaultRes = true;
    public boolean whenDisopsedClear = false;
    public boolean whenLoadedReloadShowPlace = true;
    public boolean loaded = false;
    public boolean needAnimate = false;

    protected String JPG = "jpg";
    protected String JPEG = "jpeg";
    protected String PNG = "png";
    protected String GIF = "gif";
    protected String BMP = "bmp";
    private Context mContext;

    public NetImageView(Context context) {
        super(context);
        mContext = context;
        setRadius(0);
    }

    public NetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRadius(0);
        mContext = context;
        getDefaltRes(context, attrs);
    }

    public NetImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setRadius(0);
        mContext = context;
        getDefaltRes(context, attrs);
    }

    /**
     * defaultRes is read as a plain integer and later used as a resource id, so 0 means none.
     */
    protected void getDefaltRes(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.NetImageView);
        defaultDrawable = typedArray.getDrawable(R.styleable.NetImageView_defaultDrawable);
        defaultRes = typedArray.getInt(R.styleable.NetImageView_defaultRes, 0);
        typedArray.recycle();
        setDefaultRes(true);
    }

    public void setDefaultRes() {
        setDefaultRes(false);
    }

    /**
     * Fills defaultDrawable from defaultRes only when no drawable exists yet, calling the
     * disposeDrawable hook first. It never sets the image itself.
     */
    public void setDefaultRes(boolean force) {
        if (defaultRes > 0) {
            if (defaultDrawable == null) {
                disposeDrawable();
                defaultDrawable = getResources().getDrawable(defaultRes);
            }
        }
    }

    /**
     * Scales to a fixed 360 by 177 dp without keeping the aspect ratio. At density 2 the target is
     * 720 by 354 px, so a 1440 by 708 bitmap gets both factors 0.5.
     */
    public Bitmap zoomImg(Bitmap bm) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        int newWidth = dip2px(mContext, 360);
        int newHeight = dip2px(mContext, 177);
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
                true);
        return newbm;
    }

    /**
     * Rounds to the nearest pixel: 177 dp at density 1.5 is 265.5, plus 0.5 gives 266.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    public void load(String imageUrl) {
        erroTimes = 0;
        cancelTimes = 0;
        this.imageUrl = imageUrl;
        load(imageUrl, false);
    }


    /**
     * The placeholder actually shown comes from the request options in load; this only resolves
     * defaultDrawable.
     */
    @Override
    public void onLoadingStarted(String imageUri, View view) {
        if (needPlaceImgStartLoading) {
            setDefaultRes();
        }


    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // Glide failures arrive with a null reason, so the log shows "null" for them.
        Log.d(TAG, failReason + "");
        erroTimes = 0;
        if (onfailedOpenPlaceHolder) {
            setDefaultRes(true);
        }
        if (completeListener != null) {
            completeListener.loadFailed();
        }

    }

    /**
     * Invalidates now and again after delayCallTime, then marks the image as loaded.
     */
    @Override
    public void onLoadingComplete(String arg0, View arg1, Bitmap bitmap) {
        if (completeListener != null) {
            completeListener.onComplete();
        }
        cancelTimes = 0;

        postInvalidateDelayed(delayCallTime);
        requestLayout();
        postInvalidate();
        loaded = true;
    }


    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        Log.d(TAG, "onLoadingCancelled:" + imageUri);
        if (completeListener != null) {
            completeListener.loadFailed();
        }

    }

    /**
     * The radius and loading state are reset before the isDispose check, so a disposed view still
     * records the new URL and loaded=false without requesting anything.
     */
    public void load(String imageUrl, boolean needRound) {
        if (needRound) {
            setRadius(mContext.getResources().getDimensionPixelOffset(R.dimen.defaultloading_roundradius));
        } else {
            setRadius(0);
        }
        isGif = false;
        erroTimes = 0;
        cancelTimes = 0;
        this.imageUrl = imageUrl;
        loaded = false;
        if (isDispose) {
            return;
        }

        // Non-network URLs are swapped for an address that cannot load, so they go down the error
        // path and show the error image. The Glide call below loads this field.
        if (!URLUtil.isNetworkUrl(imageUrl)) {
            this.imageUrl = "http://error";
        }

        // This GlideUrl, with or without a Referer header, is the model passed to the request.
        GlideUrl glideUrl;
        if ("1".equals(mContext.getResources().getString(R.string.open_image_refere))) {
            glideUrl = new GlideUrl(this.imageUrl, new LazyHeaders.Builder()
                    .addHeader("Referer", mContext.getResources().getString(R.string.img_referer_key))
                    .build());

        } else {
            glideUrl = new GlideUrl(this.imageUrl);

        }


        RequestOptions requestOptions;

        requestOptions = new RequestOptions();
        // defaultDrawable takes priority over defaultRes for both placeholder and error image.
        if (defaultDrawable != null) {
            requestOptions.placeholder(defaultDrawable);
            requestOptions.error(defaultDrawable);
        } else if (defaultRes > 0) {
            requestOptions.placeholder(defaultRes);
            requestOptions.error(defaultRes);
        }


        if (disallowHardWareConfig) {

            requestOptions.disallowHardwareConfig();
        }

        requestOptions.format(DecodeFormat.PREFER_ARGB_8888);
        requestOptions.centerCrop();

        Glide.with(this).load(glideUrl).
                apply(requestOptions).
                listener(this)
                .into(this);
    }


    /**
     * Exceptions thrown while drawing are swallowed, so a failing frame stops drawing instead of
     * crashing.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);


    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isDispose = false;

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();


        // Releases only when whenDisopsedClear is set, the platform is below API 24 and the view
        // is not in a RecyclerView. The bitmap is recycled before the image is cleared. Then
        // drawable callbacks are detached and any Universal Image Loader display task for this
        // view is cancelled.
        if (whenDisopsedClear && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N
                && !isRecyclerViewUse) {
            disposeLoadedBitmap();

            this.setImageBitmap(null);
            isDispose = true;
            disposeDrawable();
            Drawable draw = getBackground();
            Drawable draw2 = getDrawable();
            if (draw != null) {
                draw.setCallback(null);
                unscheduleDrawable(draw);
            }
            if (draw2 != null) {
                draw2.setCallback(null);
                unscheduleDrawable(draw2);
            }
            ImageLoader.getInstance().cancelDisplayTask(this);

        }
    }

    protected void disposeDrawable() {
    }

    /**
     * Skips a missing or already recycled bitmap, so repeated calls do nothing more.
     */
    protected void disposeLoadedBitmap() {
        if (loadedBitmap != null && !loadedBitmap.isRecycled()) {
            loadedBitmap.recycle();
        }
    }


    /**
     * onComplete follows a successful load; loadFailed follows a failure or a cancelled Universal
     * Image Loader task.
     */
    public interface ImgLoadingComplete {
        public void onComplete();

        public void loadFailed();
    }

    /**
     * Forwards to onLoadingFailed and clears the cached tag; returning false lets Glide still
     * apply the error image.
     */
    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        onLoadingFailed("" + model, this, null);
        setTag(R.id.glide_itemview_cached, null);
        return false;
    }

    @Override
    public void setScaleType(ImageView.ScaleType scaleType) {
        super.setScaleType(scaleType);


    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // The tag marks a view whose image was delivered; onLoadFailed clears it.
        setTag(R.id.glide_itemview_cached, TAG);
        setScaleType(getScaleType());


        // Reports the stored imageUrl rather than the model Glide passed in.
        onLoadingComplete(imageUrl, this, null);
        postInvalidate();
        // Returning false lets Glide set the drawable on this view itself.
        return false;
    }


    /**
     * Each direct image change requests layout and a redraw after delayCallTime.
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        requestLayout();
        postInvalidateDelayed(delayCallTime);
    }

    @Override
    public void setImageDrawable(Drawable dr) {
        super.setImageDrawable(dr);
        requestLayout();
        postInvalidateDelayed(delayCallTime);
    }


}
