/*
 * Sends commands to the two audio services and to the floating mini player. Service commands go
 * out as startService intents that carry an AudioConst.Action code, built in sendAction. The
 * player is shown or hidden by local broadcasts named "ShowAction" and "HideAction", which only
 * receivers registered through LocalBroadcastManager in this process get. stopAudioPlay chains the
 * two stop commands with the hide broadcast.
 */
package com.fenralia.app.newsmodule.utils;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.service.AudioConst;
import com.fenralia.app.newsmodule.service.AudioLivePlayService;
import com.fenralia.app.newsmodule.service.AudioVodPlayService;

/**
 * Commands to the two audio services (AudioConst "Action" codes) and to the home page's floating
 * mini player ("ShowAction" / "HideAction" local broadcasts).
 */
public class KillMusicUtils {

    /**
     * Stops live and on-demand audio and hides the floating player (before a video plays).
     */
    public static void stopAudioPlay(Context context) {
        // Each step runs on its own: a refused service start is only logged, so the remaining stop
        // and the hide still run.
        stopAudioLive(context);
        stopAudioVod(context);
        hideFloatWin(context);
    }

    public static void stopAudioLive(Context context) {
        audioLiveAction(context, AudioConst.Stop);
    }

    public static void stopAudioVod(Context context) {
        audioVodAction(context, AudioConst.Stop);
    }

    public static void audioLiveAction(Context context, int action) {
        sendAction(context, AudioLivePlayService.class, action);
    }

    public static void audioVodAction(Context context, int action) {
        sendAction(context, AudioVodPlayService.class, action);
    }

    public static void sendShowFloatWinMsg(Context context, ArticleItem articleItem, CatalogItem catalogItem, boolean isAlbum) {
        Intent intent = new Intent("ShowAction");
        intent.putExtra("data", articleItem);
        intent.putExtra("catalog", catalogItem);
        intent.putExtra("isAlbum", isAlbum);
        // Getting the manager from the application context gives one manager for the whole app, so
        // receivers registered by any screen get the message.
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    public static void hideFloatWin(Context context) {
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(new Intent("HideAction"));
    }

    private static void sendAction(Context context, Class<?> service, int action) {
        // With no context the command is dropped silently.
        if (context == null) return;
        Intent intent = new Intent(context, service);
        intent.putExtra(AudioConst.Action, action);
        try {
            context.startService(intent);
        } catch (Exception e) {
            // a background start may be refused; nothing plays then
            e.printStackTrace();
        }
    }
}
