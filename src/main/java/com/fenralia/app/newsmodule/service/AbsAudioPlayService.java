/*
 * Base for audio playback services. It gives bound clients a binder that reports the playing flag
 * and forwards a stop-updating-time request. It also keeps a foreground notification in step with
 * the current article: startNotification loads the article's logo through GlideUtils, and the load
 * callback builds the notification from that image, the article and the service's isPlay field.
 * Subclasses must create mMediaNotificationManager before calling startNotification, and they
 * override stopUpdateTime.
 */
package com.fenralia.app.newsmodule.service;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Binder;
import android.os.IBinder;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.fenralia.app.assembly.util.BitmapUtil;
import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.service.servicenotification.MediaNotificationManager;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

public abstract class AbsAudioPlayService extends Service {
    protected MediaNotificationManager mMediaNotificationManager;
    /**
     * Shared playing flag, read by the binder and by the image listener when it builds the
     * notification, so subclasses must keep it current.
     */
    protected boolean isPlay = false;
    /**
     * Listener for the latest logo load; it is reused while the article id stays the same and
     * replaced when the id changes, with the old one marked discard.
     */
    MyGlideLoadListener glideLoadListener;

    @Override
    public IBinder onBind(Intent intent) {
        return new AudioPlayBinder();
    }

    protected void startNotification(ArticleItem currentAudio, boolean isPlay) {
        // With no article, no image is loaded and the notification is built at once from a null
        // item.
        if (currentAudio == null) {
            Notification notification = mMediaNotificationManager.getNotification(currentAudio, isPlay);
            // Every path uses id 499, so each call replaces the same foreground notification.
            startForeground(499, notification);
        } else {
            if(glideLoadListener==null){
                glideLoadListener = new MyGlideLoadListener(currentAudio);
            }else{
                if(currentAudio.getId()!= glideLoadListener.currentAudio.getId()){
                    glideLoadListener.discard=true;
                    glideLoadListener = new MyGlideLoadListener(currentAudio);
                }
            }
            GlideUtils.loadUrl(currentAudio.getLogo(), this, glideLoadListener);
        }
    }

    class MyGlideLoadListener implements GlideUtils.GlideLoadListener {

        ArticleItem currentAudio;
        boolean discard =false;

        public MyGlideLoadListener(ArticleItem currentAudio) {
            this.currentAudio = currentAudio;
        }

        @Override
        public void success(Drawable drawable) {
            // A load for an article that has since been replaced stops here without touching the
            // notification.
            if(discard) return;
            Bitmap notificationImage = null;
            // Drawable types other than these two leave the image null.
            if (drawable instanceof BitmapDrawable) {
                notificationImage = BitmapUtil.drawableToBitmap(drawable);
            } else if (drawable instanceof GifDrawable) {
                GifDrawable gifDrawable = (GifDrawable) drawable;
                notificationImage = gifDrawable.getFirstFrame();
            }
            // isPlay here is the service field at the moment the image arrives, not the argument
            // passed to startNotification.
            Notification notification = mMediaNotificationManager.getNotification(currentAudio, isPlay, notificationImage);
            AbsAudioPlayService.this.startForeground(499, notification);
        }

        @Override
        public void failed() {
            if(discard)return;
            // On a failed load the app's default placeholder drawable is used instead.
            Bitmap notificationImage = BitmapUtil.drawableToBitmap(AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
            Notification notification = mMediaNotificationManager.getNotification(currentAudio, isPlay, notificationImage);
            AbsAudioPlayService.this.startForeground(499, notification);
        }

        @Override
        public void success() {

        }
    }

    protected void clearLastPlayAudioInfo(){
        // Empties every entry of the private "Audio" preferences; commit writes synchronously.
        SharedPreferences sp = getSharedPreferences("Audio", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.clear();
        edit.commit();
    }

    //停止从接口更新当前时间
    protected void stopUpdateTime() {
    }

    public class AudioPlayBinder extends Binder {
        public boolean isPlay() {
            return AbsAudioPlayService.this.isPlay;
        }

        public void stopUpdateTimeLabel(){
            stopUpdateTime();
        }
    }
}
