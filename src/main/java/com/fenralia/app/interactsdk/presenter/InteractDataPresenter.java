/*
 * Fetches an ambush's interaction through the shared InteractDataInvoker API and reports the
 * result to an InteractDataIView. Each load cancels the previous request, so only the latest
 * ambush answers. Only a reply with state true and a "data" object reaches showInteractData;
 * anything else ends in noInteract. destory() cancels the pending call and detaches the view,
 * after which the callbacks return early.
 */
package com.fenralia.app.interactsdk.presenter;

import android.content.Context;
import android.util.Log;

import com.fenralia.app.interactsdk.http.InteractDataInvoker;
import com.fenralia.app.interactsdk.model.AmbushDetail;
import com.fenralia.app.interactsdk.ui.iview.InteractDataIView;
import com.fenralia.app.interactsdk.utils.InteractTAG;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the interaction of an ambush and hands it to the view (on the main thread).
 */
public class InteractDataPresenter {
    InteractDataIView iView;
    Context context;
    /**
     * The one request in flight; a new load or destory() cancels it.
     */
    Call<JSONObject> call;

    public InteractDataPresenter(InteractDataIView iView, Context context) {
        this.iView = iView;
        this.context = context;
    }

    public void loadAmbushDetailData(String ambushId) {
        if (call != null) {
            call.cancel();
        }
        call = InteractDataInvoker.getInteractApi().getAmbushDetail(ambushId);
        call.enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> c, Response<JSONObject> response) {
                if (iView == null) {
                    return;
                }
                JSONObject body = response.body();
                // Example: {"state":false,"data":{...}} gives null here, which leads to
                // noInteract(). A missing body, as on an error status, does the same.
                JSONObject data = body != null && body.optBoolean("state", false) ? body.optJSONObject("data") : null;
                if (data != null) {
                    iView.showInteractData(AmbushDetail.parse(data));
                } else {
                    iView.noInteract();
                }
            }

            @Override
            public void onFailure(Call<JSONObject> c, Throwable t) {
                Log.w(InteractTAG.TAG, "ambush " + ambushId + ": " + t);
                // A cancelled call also ends in onFailure. It is only logged, so a replaced or
                // destroyed request does not report noInteract.
                if (iView != null && !c.isCanceled()) {
                    iView.noInteract();
                }
            }
        });
    }

    /**
     * Drops the pending request; the view hears nothing more.
     */
    public void destory() {
        if (call != null) {
            call.cancel();
            call = null;
        }
        iView = null;
        context = null;
    }
}
