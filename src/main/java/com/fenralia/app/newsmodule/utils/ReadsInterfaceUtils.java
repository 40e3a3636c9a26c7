/*
 * Records that an article was read. It sends a read-count request and logs analytics with the
 * increment the server reports, then separately reports a read behavior event.
 */
package com.fenralia.app.newsmodule.utils;

import android.content.Context;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ReadDataReciver;
import com.fenralia.app.reslib.analysis.AnalysisUtils;

public class ReadsInterfaceUtils {

    public static void addReads(final Context context, final ArticleItem articleItem) {
        ReadStatusInvoker readStatusInvoker = new ReadStatusInvoker(new DataInvokeCallBack<ReadDataReciver>() {
            @Override
            public void success(ReadDataReciver result) {
                // On success the server's virtualIncrement is logged; on failure the increment
                // falls back to 1.
                AnalysisUtils.readsAnalysis(context.getApplicationContext(), articleItem, result.virtualIncrement);
            }

            @Override
            public void fault(Object result) {
                AnalysisUtils.readsAnalysis(context.getApplicationContext(), articleItem, 1L);
            }
        });
        // The request is asynchronous, so pushBehavior below runs at once without waiting for the
        // callback.
        readStatusInvoker.readStatistics(articleItem.getId() + "", 1);

        pushBehavior(context, articleItem);
    }

    public static void pushBehavior(Context context, ArticleItem articleItem) {
        // Built with a null callback, so the result of the behavior report is not delivered
        // anywhere.
        BehaviorInvoker behaviorInvoker = new BehaviorInvoker(null);
        behaviorInvoker.readStatistics(context.getApplicationContext(), articleItem.getId());
    }
}
