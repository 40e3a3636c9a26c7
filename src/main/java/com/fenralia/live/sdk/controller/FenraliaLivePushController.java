/*
 * Drives an anchor's show against the live API in three steps. startPushTask posts the show's
 * settings and hands back the opened show, sendHeartPackage then posts a heartbeat on a fixed
 * RxJava interval, and stopLiveTask cancels that heartbeat before posting the stop and handing
 * back the show's figures. The heartbeat field is the state these steps share: each new heartbeat
 * replaces the old one, and stopLiveTask or dispose clears it.
 */
package com.fenralia.live.sdk.controller;

import android.util.Log;

import com.fenralia.live.sdk.interfaces.ILivePushResultData;
import com.fenralia.live.sdk.interfaces.IStopPushData;
import com.fenralia.live.sdk.model.callback.BaseResult;
import com.fenralia.live.sdk.model.request.StartLiveEntity;
import com.fenralia.live.sdk.net.FenraliaLiveSDK;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * An anchor's show on the server: opens it (answers the push address and chat group), keeps it alive
 * with a heartbeat while pushing, and closes it (answers the show's figures).
 */
public class FenraliaLivePushController extends BaseController {

    public interface StartPushCallBack {
        void startPushSuccess(ILivePushResultData liveResultData);

        void startPushFault(String error);
    }

    public interface StopPushCallBack {
        void stopPushSuccess(IStopPushData data);

        void stopPushFault(String error);
    }

    /**
     * Subscription of the running heartbeat, or null when none runs; at most one exists because
     * sendHeartPackage disposes the old one before storing the new one.
     */
    Disposable heartbeat;

    /** POST api/live/task/start with task_title, task_pic, direction, user_id, group_id. */
    public <R extends BaseResult<? extends ILivePushResultData>> void startPushTask(StartLiveEntity entity, Class<R> resultClass,
                                                                                 final StartPushCallBack callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("task_title", entity.task_title);
        params.put("task_pic", entity.task_pic);
        params.put("direction", String.valueOf(entity.direction));
        params.put("user_id", entity.user_id);
        params.put("group_id", entity.group_id);
        post("api/live/task/start", params, resultClass, new ResultHandler<R>() {
            @Override
            public void onResult(R result) {
                // An answer with no data counts as failure, and the server's message is passed on
                // as the error.
                if (result.getData() == null) {
                    callBack.startPushFault(result.getMessage());
                    return;
                }
                callBack.startPushSuccess(result.getData());
            }

            @Override
            public void onError(String message) {
                callBack.startPushFault(message);
            }
        });
    }

    /** Every period: POST api/live/task/heart with user_id, id (the show) and group_id, until dispose(). */
    public void sendHeartPackage(long period, TimeUnit unit, final String userId, final int id, final String groupId) {
        // Restarting cancels the previous timer, so two heartbeats never run side by side on one
        // controller.
        if (heartbeat != null) {
            heartbeat.dispose();
        }
        // Observable.interval emits its first tick after one period, not at once: with period 10
        // and SECONDS the posts go at 10 s, 20 s, 30 s and so on, on RxJava's computation
        // scheduler.
        heartbeat = Observable.interval(period, unit).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long tick) {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", userId);
                params.put("id", String.valueOf(id));
                params.put("group_id", groupId);
                // The heartbeat answer is parsed as a raw BaseResult and ignored; failures are
                // only logged and the timer keeps running after them.
                post("api/live/task/heart", params, BaseResult.class, new ResultHandler<BaseResult>() {
                    @Override
                    public void onResult(BaseResult result) {
                    }

                    @Override
                    public void onError(String message) {
                        Log.w(FenraliaLiveSDK.TAG, "heartbeat failed: " + message);
                    }
                });
            }
        });
    }

    /** POST api/live/task/stop with group_id, id and user_id; the heartbeat stops first. */
    public <R extends BaseResult<? extends IStopPushData>> void stopLiveTask(String groupId, String id, String userId,
                                                                           Class<R> resultClass, final StopPushCallBack callBack) {
        // The timer is cancelled before the stop request, so no further heartbeat is scheduled
        // once the stop has been posted.
        if (heartbeat != null) {
            heartbeat.dispose();
            heartbeat = null;
        }
        Map<String, String> params = new HashMap<>();
        params.put("group_id", groupId);
        params.put("id", id);
        params.put("user_id", userId);
        post("api/live/task/stop", params, resultClass, new ResultHandler<R>() {
            @Override
            public void onResult(R result) {
                // The data is passed on unchecked, so stopPushSuccess gets null when the answer
                // carries none.
                callBack.stopPushSuccess(result.getData());
            }

            @Override
            public void onError(String message) {
                callBack.stopPushFault(message);
            }
        });
    }

    @Override
    public void dispose() {
        // Cancels the heartbeat before the base class releases the rest, and nulls the field so a
        // later stopLiveTask or dispose finds nothing to cancel.
        if (heartbeat != null) {
            heartbeat.dispose();
            heartbeat = null;
        }
        super.dispose();
    }
}
