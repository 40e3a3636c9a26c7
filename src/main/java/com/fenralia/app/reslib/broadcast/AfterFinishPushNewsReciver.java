/*
 * Receives the finish-push-news broadcast and forwards it to an assigned FinishReadHandle.
 */
package com.fenralia.app.reslib.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AfterFinishPushNewsReciver extends BroadcastReceiver {
    public static final String FINISH_PUSHNEWS = "FINISH_PUSHNEWS";
    public FinishReadHandle finishReadHandle;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Acts only when the intent's ACTION_ATTACH_DATA extra equals this app's package name, so
        // broadcasts carrying another package are ignored; with no handler set, a matching intent
        // is dropped.
        if(intent!=null&& context.getPackageName().equals(intent.getStringExtra(Intent.ACTION_ATTACH_DATA))) {
            if(finishReadHandle != null) finishReadHandle.finishReadNews(context);

        }
    }

    /**
     * @see FinishReadHandle#finishReadNews(Context)
     * <p>
     * 启动读新闻结束逻辑
     */
    public interface FinishReadHandle {
        void finishReadNews(Context context);

    }

}
