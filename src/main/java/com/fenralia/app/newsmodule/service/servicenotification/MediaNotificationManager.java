/*
 * Creates the low importance audio_play channel at construction. After that, each getNotification
 * call builds a fresh Notification, and posting it is left to the caller. The type, set at
 * construction or with setmType, picks the toggle broadcast, the PendingIntent request code and
 * the source of the content text. setCatalogItem and setAlbumNavigate supply the names shown.
 * onDestroy cancels the notification with id 499.
 */
package com.fenralia.app.newsmodule.service.servicenotification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;

/**
 * Builds the foreground notification of the audio services: title of the playing item, the
 * album/column name as text, its logo and one play/pause action that sends the service's toggle
 * broadcast ("toggle_live_audio" for live audio, "toggle_vod_audio" otherwise).
 */
public class MediaNotificationManager {
    /**
     * Only TYPE_LIVE and TYPE_ALBUM change what is sent or shown, but every type also serves as
     * the toggle PendingIntent's request code.
     */
    public static final int TYPE_VOD = 0;
    public static final int TYPE_LIVE = 1;
    public static final int TYPE_ALBUM = 2;
    public static final int TYPE_IMAGE_TEXT = 3;

    private static final String CHANNEL_ID = "audio_play";

    private final Context mContext;
    private int mType;
    private CatalogItem catalogItem;
    private CatalogItem albumNavigate;

    public MediaNotificationManager(Context context, int type) {
        this.mContext = context;
        this.mType = type;
        // Channels exist only from Android O. Creating a channel with an existing id again just
        // updates it, so each manager can create it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Audio", NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(channel);
        }
    }

    public void setmType(int type) {
        this.mType = type;
    }

    public void setCatalogItem(CatalogItem catalogItem) {
        this.catalogItem = catalogItem;
    }

    public void setAlbumNavigate(CatalogItem albumNavigate) {
        this.albumNavigate = albumNavigate;
    }

    public Notification getNotification(ArticleItem item, boolean isPlay) {
        return getNotification(item, isPlay, null);
    }

    public Notification getNotification(ArticleItem item, boolean isPlay, Bitmap image) {
        // FLAG_IMMUTABLE exists only from API 23 (M), hence the check. FLAG_UPDATE_CURRENT
        // refreshes the extras of a matching existing PendingIntent.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        Intent toggle = new Intent(mType == TYPE_LIVE ? "toggle_live_audio" : "toggle_vod_audio");
        // Setting the own package limits the toggle broadcast's receivers to this app.
        toggle.setPackage(mContext.getPackageName());
        // The type serves as the request code. For example, a TYPE_VOD and a TYPE_ALBUM
        // notification share the toggle_vod_audio action but get separate PendingIntents.
        PendingIntent togglePending = PendingIntent.getBroadcast(mContext, mType, toggle, flags);

        // While playing, the notification is ongoing and cannot be swiped away, and
        // setOnlyAlertOnce keeps repeated updates silent. The one action shows pause while playing
        // and play otherwise.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setOngoing(isPlay)
                .setOnlyAlertOnce(true)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .addAction(isPlay ? R.drawable.ic_pause_white_48dp : R.drawable.ic_play_arrow_white_48dp,
                        isPlay ? "pause" : "play", togglePending);
        // Tapping the content opens the app's launcher activity; when the package has none, no
        // content intent is set.
        Intent launch = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(mContext, 0, launch, flags));
        }
        if (item != null) {
            builder.setContentTitle(item.getTitle());
        }
        String text = null;
        // The album name wins only for TYPE_ALBUM with an album set. For example, TYPE_ALBUM with
        // a null albumNavigate falls back to the catalog name. With neither set, no text line is
        // shown.
        if (mType == TYPE_ALBUM && albumNavigate != null) {
            text = albumNavigate.getName();
        } else if (catalogItem != null) {
            text = catalogItem.getName();
        }
        if (!TextUtils.isEmpty(text)) {
            builder.setContentText(text);
        }
        // The two-argument overload passes null, which gives a notification without a large icon.
        if (image != null) {
            builder.setLargeIcon(image);
        }
        return builder.build();
    }

    public void onDestroy() {
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(499);
    }
}
