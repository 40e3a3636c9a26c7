/*
 * Reads an anchor's latest room with get and edits it with post, and both hand back room detail
 * through one callback interface. Both requests share the handler method, which turns an answer
 * without data into getLiveDetailFault and otherwise casts the data to the IPull_url/IVod_url
 * form.
 */
package com.fenralia.live.sdk.controller;

import com.fenralia.live.sdk.interfaces.ILiveRoomDetail;
import com.fenralia.live.sdk.interfaces.IPull_url;
import com.fenralia.live.sdk.interfaces.IVod_url;
import com.fenralia.live.sdk.model.callback.BaseResult;
import com.fenralia.live.sdk.model.request.TaskEditEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads and edits an anchor's latest room (title, notice, cover).
 */
public class FenraliaLiveRoomSetController extends BaseController {

    public interface LiveRoomResultCallBack {
        void getLiveDetailResult(ILiveRoomDetail<IPull_url, IVod_url> liveRoomDetail);

        void getLiveDetailFault(String msg);
    }

    /** GET api/live/room/latest?group_id=&user_id= */
    public <R extends BaseResult<? extends ILiveRoomDetail>> void getLatestRoomInfo(String groupId, String userId,
                                                                                  Class<R> resultClass, LiveRoomResultCallBack callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("group_id", groupId);
        params.put("user_id", userId);
        get("api/live/room/latest", params, resultClass, handler(callBack));
    }

    /** POST api/live/room/edit with id, group_id and the changed fields; answers the edited room. */
    public <R extends BaseResult<? extends ILiveRoomDetail>> void editLatestRoom(TaskEditEntity entity,
                                                                               Class<R> resultClass, LiveRoomResultCallBack callBack) {
        // Every entity field goes into the map, null ones included; the entity's isCanUpdate
        // reports beforehand whether id is set and at least one of title, notice or pic is
        // non-empty.
        Map<String, String> params = new HashMap<>();
        params.put("id", entity.id);
        params.put("group_id", entity.group_id);
        params.put("task_title", entity.task_title);
        params.put("task_notice", entity.task_notice);
        params.put("task_pic", entity.task_pic);
        post("api/live/room/edit", params, resultClass, handler(callBack));
    }

    /**
     * A new handler is built for each request; the unchecked cast it needs is why the suppression
     * sits here rather than on the public methods.
     */
    @SuppressWarnings("unchecked")
    private <R extends BaseResult<? extends ILiveRoomDetail>> ResultHandler<R> handler(final LiveRoomResultCallBack callBack) {
        return new ResultHandler<R>() {
            @Override
            public void onResult(R result) {
                // No data means failure, with the server's message passed on; the state flag is
                // not read.
                if (result.getData() == null) {
                    callBack.getLiveDetailFault(result.getMessage());
                    return;
                }
                callBack.getLiveDetailResult((ILiveRoomDetail<IPull_url, IVod_url>) result.getData());
            }

            @Override
            public void onError(String message) {
                callBack.getLiveDetailFault(message);
            }
        };
    }
}
