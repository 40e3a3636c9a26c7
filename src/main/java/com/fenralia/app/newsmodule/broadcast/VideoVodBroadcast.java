/*
 * Treats every delivered Intent as a list choice, whatever its action, and hands the ArticleItem
 * in extra "data" to the registered VodItemClickHandle.
 */
package com.fenralia.app.newsmodule.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenralia.app.model.news.ArticleItem;

/**
 * "VideoVodBroadcast": a video of the list was chosen (extra "data").
 */
public class VideoVodBroadcast extends BroadcastReceiver {
    public VodItemClickHandle clickHandle;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (clickHandle == null || intent == null) return;
        // The action is not checked, so any action this receiver is registered for counts as a
        // video choice.
        ArticleItem item = intent.getParcelableExtra("data");
        // A missing or non-parcelable "data" extra gives null, and the click is then skipped.
        if (item != null) {
            clickHandle.itemClick(item);
        }
    }

    public interface VodItemClickHandle {
        void itemClick(ArticleItem item);
    }
}
