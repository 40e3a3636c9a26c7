/*
 * Reads a show's detail for a group and user through the inherited get, and sends a room report
 * through the inherited post. A detail answer without data is reported as a fault with the
 * server's message; the report answer is only written to the log.
 */
package com.fenralia.live.sdk.controller;

import com.fenralia.live.sdk.interfaces.ILiveRoomDetail;
import com.fenralia.live.sdk.interfaces.IPull_url;
import com.fenralia.live.sdk.interfaces.IVod_url;
import com.fenralia.live.sdk.model.callback.BaseResult;
import com.fenralia.live.sdk.net.FenraliaLiveSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the current (or last) show of an anchor's room: play addresses, chat group, gifts' pay id.
 */
public class FenraliaLiveRoomDetailController extends BaseController {

    public interface LiveRoomResultCallBack {
        void getLiveDetailResult(ILiveRoomDetail<IPull_url, IVod_url> liveRoomDetail);

        void getLiveDetailFault(String message);
    }

    /** GET api/live/room/detail?group_id=&user_id= */
    @SuppressWarnings("unchecked")
    public <R extends BaseResult<? extends ILiveRoomDetail>> void getLiveRoomDetail(String groupId, String userId,
                                                                                  Class<R> resultClass, final LiveRoomResultCallBack callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("group_id", groupId);
        params.put("user_id", userId);
        get("api/live/room/detail", params, resultClass, new ResultHandler<R>() {
            @Override
            public void onResult(R result) {
                if (result.getData() == null) {
                    callBack.getLiveDetailFault(result.getMessage());
                    return;
                }
                // The data's declared bound is the raw ILiveRoomDetail, so it is cast to the
                // IPull_url/IVod_url form the callback expects; the cast is unchecked, hence the
                // suppression on the method.
                callBack.getLiveDetailResult((ILiveRoomDetail<IPull_url, IVod_url>) result.getData());
            }

            @Override
            public void onError(String message) {
                callBack.getLiveDetailFault(message);
            }
        });
    }

    /** POST api/live/room/report: group_id, task_id (the show reported), user_id (who reports); the answer is only logged. */
    public void reportRoom(String groupId, String taskId, String userId) {
        Map<String, String> params = new HashMap<>();
        params.put("group_id", groupId);
        params.put("task_id", taskId);
        params.put("user_id", userId);
        // Parsed as a raw BaseResult; taskId can be read inside the handler because the parameter
        // is never reassigned.
        post("api/live/room/report", params, BaseResult.class, new ResultHandler<BaseResult>() {
            @Override
            public void onResult(BaseResult result) {
                // Logs success for any parsed answer, whatever its state flag holds.
                android.util.Log.i(FenraliaLiveSDK.TAG, "room reported: " + taskId);
            }

            @Override
            public void onError(String message) {
                android.util.Log.w(FenraliaLiveSDK.TAG, "report failed: " + message);
            }
        });
    }
}
