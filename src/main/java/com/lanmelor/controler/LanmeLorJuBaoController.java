/*
 * Fetches the list of report reasons and submits a chosen reason. Both are Rx requests passed
 * through RxUtils.schedulersTransformer, and each hands its result to a callback from the caller.
 * Both subscriptions go into one CompositeDisposable, so destory disposes every pending request at
 * once and their callbacks no longer fire. The reported type "spider" is sent with both calls.
 */
package com.lanmelor.controler;

import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.utils.RxUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Report ("举报") of a self-media account: reasons from GET api/content/report, the chosen one
 * posted to POST api/content/report.
 */
public class LanmeLorJuBaoController {
    public static final String REPORTED_TYPE = "spider";

    public interface ReasonsCallback {
        void onReasons(List<String> reasons);

        void onError();
    }

    public interface ReportCallback {
        void onReportResult(boolean success);
    }

    private final CompositeDisposable disposables = new CompositeDisposable();

    public void getReasons(ReasonsCallback callback) {
        disposables.add(DataInvokeUtil.getLanmeLorApi().getReportTypeList(REPORTED_TYPE)
                .compose(RxUtils.schedulersTransformer())
                .subscribe(result -> {
                    List<String> reasons = new ArrayList<>();
                    JSONArray data = result.optJSONArray("data");
                    // An entry of "data" may be an object, read by "title" with "name" as the
                    // fallback when "title" is absent, or a plain value read as a string. A
                    // missing "data" array yields an empty list rather than an error.
                    for (int i = 0; data != null && i < data.length(); i++) {
                        JSONObject reason = data.optJSONObject(i);
                        reasons.add(reason != null ? reason.optString("title", reason.optString("name")) : data.optString(i));
                    }
                    callback.onReasons(reasons);
                }, throwable -> callback.onError()));
    }

    public void report(String reason, String authorId, String uid, ReportCallback callback) {
        // Success is the reply's boolean "state". A request or parse failure is passed on as
        // false, so the callback gets exactly one answer either way.
        disposables.add(DataInvokeUtil.getLanmeLorApi().submitReport(reason, authorId, authorId, REPORTED_TYPE, uid)
                .compose(RxUtils.schedulersTransformer())
                .subscribe(result -> callback.onReportResult(result.optBoolean("state")),
                        throwable -> callback.onReportResult(false)));
    }

    /**
     * clear disposes the added subscriptions but leaves the container usable, so the controller
     * can still start new requests afterwards.
     */
    public void destory() {
        disposables.clear();
    }
}
