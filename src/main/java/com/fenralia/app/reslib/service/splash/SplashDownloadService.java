/*
 * Fetches and decodes the splash advertisement image at the url extra through the Fresco image
 * pipeline, and records progress in AppSharePreference. startLoadingHandle saves the url and sets
 * the SplashImage flag to false before the request. A decoded image sets the flag to true and a
 * failure leaves it false; both paths stop the service. Unlike the other downloaders,
 * onStartCommand has no isDown or url check, so every start issues a new request.
 */
package com.fenralia.app.reslib.service.splash;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.IBinder;
import android.view.View;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.fenralia.app.reslib.enums.NativeDataSaveKey;
import com.fenralia.app.reslib.shared.AppSharePreference;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 下载广告图片服务
 *
 */
public class SplashDownloadService extends Service {
    protected static final String TAG = SplashDownloadService.class.getName();

    protected boolean isDown = false;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, Service.START_NOT_STICKY, startId);

        final String url = intent.getStringExtra("url");

        downLoadImg(url);

        return Service.START_NOT_STICKY;
    }

    /**
     * 下载图片
     *
     * @param url
     */
    private void downLoadImg(final String url) {

        // The url is stored before loading, so AppGlobalService already treats it as saved while
        // the fetch is pending or after it fails. It then restarts this service for that url only
        // when no instance is running.
        startLoadingHandle(url);

        // Progressive rendering lets partial results arrive before the final decoded image.
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .setProgressiveRenderingEnabled(true)
                .build();
        // A decoded result, not just fetched bytes, is required, so success means the data formed
        // a usable image.
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, this);
        // CallerThreadExecutor runs these callbacks on the thread that delivers the result, so the
        // preference writes and stopSelf can run off the main thread.
        dataSource.subscribe(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
            @Override
            protected void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                // Intermediate progressive results are skipped; getResult may be null when the
                // result is not ready, and the reference is closed after use.
                if (!dataSource.isFinished()) {
                    return;
                }
                CloseableReference<CloseableImage> imageReference = dataSource.getResult();
                try {
                    CloseableImage closeableImage = imageReference != null ? imageReference.get() : null;
                    if (closeableImage != null) {
                        // A finished result with no image calls neither handler, so SplashImage
                        // stays false and the service does not stop itself.
                        loadingCompleteHandle();
                    }
                } finally {
                    CloseableReference.closeSafely(imageReference);
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                loadingFailedHandle();
            }
        }, CallerThreadExecutor.getInstance());
    }

    /**
     * Overwrites both keys on every start, which resets SplashImage to false even if an earlier
     * image for the same url had loaded.
     */
    protected void startLoadingHandle(String url) {

        Map<String, Object> splashData = new HashMap<String, Object>();
        splashData.put(NativeDataSaveKey.SplashImageURL, url);
        AppSharePreference.saveData(NativeDataSaveKey.SplashImageURL,
                splashData, this);

        splashData.clear();
        splashData.put(NativeDataSaveKey.SplashImage, false);
        AppSharePreference.saveData(NativeDataSaveKey.SplashImage, splashData,
                this);
    }


    /**
     * Only the flag is reset; the url saved in startLoadingHandle stays, so a later broadcast with
     * the same url starts the service only if it is not running.
     */
    protected void loadingFailedHandle() {

        isDown = false;

        Map<String, Object> splashData = new HashMap<String, Object>();
        splashData.put(NativeDataSaveKey.SplashImage, false);
        AppSharePreference.saveData(NativeDataSaveKey.SplashImage, splashData,
                this);

        stopSelf();
    }


    /**
     * SplashImage set to true is the only write here that marks the image as loaded.
     */
    protected void loadingCompleteHandle() {
        isDown = false;

        Map<String, Object> splashData = new HashMap<String, Object>();
        splashData.put(NativeDataSaveKey.SplashImage, true);
        AppSharePreference.saveData(NativeDataSaveKey.SplashImage, splashData,
                this);

        stopSelf();
    }


    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Maps Universal Image Loader callbacks onto the same handlers. Started saves the url given at
     * construction, complete and failed use the shared handlers, and cancelled clears isDown and
     * stops without touching SplashImage.
     */
    protected class DownloadTaskListener implements ImageLoadingListener {

        protected String url;

        public DownloadTaskListener(String url) {
            this.url = url;
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            isDown = false;
            stopSelf();
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
            loadingCompleteHandle();

        }

        @Override
        public void onLoadingFailed(String imageUri, View view,
                                    FailReason failReason) {

            loadingFailedHandle();
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            startLoadingHandle(url);
        }

    }

}
