/*
 * Shows one news image full-screen on black, scaled to the view height and centred, and pans it
 * sideways as the device tilts. The launcher packs the article, catalog and image URL into intent
 * extras, and onCreate reads them back with the same keys. The pager adapter builds a single
 * PhotoView whose attacher fits the image to its height. An accelerometer listener registered in
 * onCreate turns each reading into a horizontal drag on the pager's first child. The listener is
 * unregistered on finish, on destroy, or at the first touch the attacher sees, after which manual
 * gestures take over for good; the more button opens the share grid for the same article.
 */
package com.fenralia.app.newsmodule.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.utils.ShareGridPopUtils;
import com.fenralia.app.newsmodule.view.HackyViewPager;
import com.fenralia.app.newsmodule.view.PhotoViewAttacher4AppFactory;
import com.fenralia.app.newsmodule.view.PictureView;
import com.fenralia.app.newsmodule.view.PictureViewX;

import java.util.ArrayList;
import java.util.List;

public class PhotoNewsImageItemViewActivity extends BaseBackActivity {

    HackyViewPager viewPager;
    ArticleItem articleItem;
    CatalogItem catalogItem;
    String currentImage;

    /**
     * Intent action and extra-name constants are reused here as extra keys; onCreate must read
     * them back with exactly these three keys or it gets null.
     */
    public static void startActivity(Context context, ArticleItem articleItem, CatalogItem catalogItem, String currentImage) {
        Intent intent = new Intent(context, PhotoNewsImageItemViewActivity.class);
        intent.putExtra(Intent.ACTION_ATTACH_DATA, articleItem);
        intent.putExtra(Intent.EXTRA_REFERRER, catalogItem);
        intent.putExtra(Intent.ACTION_OPEN_DOCUMENT, currentImage);
        context.startActivity(intent);
    }


    @Override
    public int getLayoutResID() {
        return R.layout.photonews_imageitem_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewPager = (HackyViewPager) findViewById(R.id.viewPager);
        viewPager.setBackgroundColor(0xFF000000);
        articleItem = getIntent().getParcelableExtra(Intent.ACTION_ATTACH_DATA);
        catalogItem = getIntent().getParcelableExtra(Intent.EXTRA_REFERRER);
        currentImage = getIntent().getStringExtra(Intent.ACTION_OPEN_DOCUMENT);

        mTitlebar_MoreContainer.setVisibility(View.VISIBLE);
        // The pager holds exactly one page, the image passed in; the sensor listener relies on
        // that page being child 0.
        List<String> imaesListString = new ArrayList<>();
        imaesListString.add(currentImage);
        viewPager.setAdapter(new SamplePagerAdapter(imaesListString));

        // Assigns sensorMag and gravitySensor; finish uses sensorMag without a null check, so it
        // expects this call to have run.
        initGravitySensor();
    }

    /**
     * Accelerometer readings at UI rate drive the horizontal pan; the listener stays registered
     * until finish, destroy or the first touch.
     */
    private void initGravitySensor() {

        sensorMag = (SensorManager) getSystemService(SENSOR_SERVICE);
        gravitySensor = sensorMag.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorMag.registerListener(sensorLis,
                gravitySensor,
                SensorManager.SENSOR_DELAY_UI);
    }
    @Override
    public void finish() {

        sensorMag.unregisterListener(sensorLis);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy that happens before initGravitySensor has assigned the
        // manager.
        if (sensorMag != null) {
            sensorMag.unregisterListener(sensorLis);
        }
        super.onDestroy();
    }

    @Override
    protected void moreClicked() {
        super.moreClicked();
        // Opens the share grid for this article and catalog, anchored on the window's decor view.
        ShareGridPopUtils.show(this,articleItem,catalogItem,false,false, getWindow().getDecorView());
    }

    private class SamplePagerAdapter extends PagerAdapter {

        private List<String> urls;

        public SamplePagerAdapter(List<String> urls) {
            this.urls = urls;
        }

        @Override
        public int getCount() {
            if (null == urls) {
                return 0;
            }
            return urls.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {

            // Positions past the list have no page; with the one-image list only position 0 is
            // valid.
            if (position >= getCount())
                return null;

            PhotoView photoView = new PhotoView(container.getContext());
            photoView.setId(View.generateViewId());
            photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            photoView.setImageURL(urls.get(position));

            // Inserted at index 0 so that getChildAt(0) in the sensor listener finds this view.
            container.addView(photoView, 0);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Previous accelerometer reading per axis; all start at 0, so the first delta equals the first
     * reading.
     */
    float lastX = 0;
    float lastY = 0;
    float lastZ = 0;

    /**
     * Minimum milliseconds between handled readings; closer events are dropped without moving
     * lastUpdateTime.
     */
    private final static int UPTATE_INTERVAL_TIME = 10;

    private Sensor gravitySensor;
    private SensorManager sensorMag;
    private long lastUpdateTime;

    private SensorEventListener sensorLis = new SensorEventListener() {
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
                return;
            }
            long currentUpdateTime = System.currentTimeMillis();
            long timeInterval = currentUpdateTime - lastUpdateTime;
            // lastUpdateTime starts at 0, so the first event always passes this check.
            if (timeInterval < UPTATE_INTERVAL_TIME) return;
            lastUpdateTime = currentUpdateTime;

            // 获得x,y,z坐标
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            float deltaX = x - lastX;
            float deltaY = y - lastY;
            float deltaZ = z - lastZ;
            lastX = x;
            lastY = y;
            lastZ = z;

            Log.w("APPTAG",String.format("x:%.2f , deltaX:%.2f ", x,deltaX));

            // Speed is only logged. Example: deltas (0.3, 0.4, 0) over 20 ms give 0.5 / 20 * 10000
            // = 250.
            double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 10000;
            Log.w("APPTAG",String.format("speed:%.2f", speed));
            // Panning happens only when the first pager child is a PictureView that already has a
            // drawable.
            if (viewPager.getChildCount() == 0 || !(viewPager.getChildAt(0) instanceof PictureView)) {
                return;
            }

            PictureView photoView=(PictureView)viewPager.getChildAt(0);

            Drawable drawable = photoView.getDrawable();
            if (drawable == null)
                return;
            float scaleHeight = (float) photoView.getHeight() / (float) drawable.getIntrinsicHeight();

            // 图片按高度缩放后在水平方向可移动的距离
            float xx = Math.abs(((float) photoView.getWidth() - drawable.getIntrinsicWidth() * scaleHeight) / 2) / SensorManager.GRAVITY_EARTH;

            // Negated, so a positive x reading drags left; with the example above, x = 2 passes
            // about -281 px.
            photoView.mAttacher.onDrag(xx * x * -1, 0);
        }

        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /**
     * Height-fit scale from the most recent base matrix, written by the attacher below.
     */
    public float currentScale = 1.0f;

    class PhotoViewAttacher4BigImage extends PhotoViewAttacher4AppFactory{
        public PhotoViewAttacher4BigImage(ImageView imageView) {
            super(imageView);
        }

        /**
         * Replaces the base matrix with a height-fit, centred transform. Example: a 1080x1920 view
         * and a 2000x1000 image give scale 1.92, x translate (1080 - 3840) / 2 = -1380 and y
         * translate 0, so the image overflows by 1380 px on each side.
         */
        @Override
        protected void updateBaseMatrix(Drawable d) {
            final ImageView imageView = getImageView();
            if (null == imageView || null == d) {
                return;
            }

            final float viewWidth = imageView.getWidth();
            final float viewHeight = imageView.getHeight();
            final int drawableWidth = d.getIntrinsicWidth();
            final int drawableHeight = d.getIntrinsicHeight();

            mBaseMatrix.reset();

            // 按高度缩放并居中
            float scale = viewHeight / drawableHeight;

            currentScale = scale;
            mBaseMatrix.postScale(scale, scale);
            mBaseMatrix.postTranslate((viewWidth - drawableWidth * scale) / 2F, (viewHeight - drawableHeight * scale) / 2F);

            resetMatrix();
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Any touch stops tilt panning for the rest of this screen's life, because nothing
            // registers the listener again.
            sensorMag.unregisterListener(sensorLis);
            return super.onTouch(v, event);
        }
    }

    class PhotoView extends PictureViewX {
        public PhotoView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        public PhotoView(Context context, AttributeSet attr) {
            super(context, attr);
        }

        public PhotoView(Context context) {
            super(context);
        }

        @Override
        protected void initAttacher() {
            mAttacher = new PhotoViewAttacher4BigImage(this);
        }


    }
}
