/*
 * Fetches one page of rooms for a live group through the inherited get and hands the caller a
 * fresh list of items, or passes a transport error message to getLiveRoomListError.
 */
package com.fenralia.live.sdk.controller;

import com.fenralia.live.sdk.interfaces.IFenraliaLiveRoomItem;
import com.fenralia.live.sdk.model.callback.BaseResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads one page of the live rooms of a live group.
 */
public class FenraliaLiveListController extends BaseController {

    public interface GetLiveListCallBack {
        void getLiveRoomListResult(List<IFenraliaLiveRoomItem> list);

        void getLiveRoomListError(String errormsg);
    }

    /** GET api/live/room/list?group_id=&page=&page_size= (pages start at 1). */
    public <R extends BaseResult<? extends List<? extends IFenraliaLiveRoomItem>>> void getLiveRoomList(
            String groupId, int page, int pageSize, Class<R> resultClass, final GetLiveListCallBack callBack) {
        // Page and size go as decimal strings: page 2 with pageSize 20 puts page=2 and
        // page_size=20 beside group_id.
        Map<String, String> params = new HashMap<>();
        params.put("group_id", groupId);
        params.put("page", String.valueOf(page));
        params.put("page_size", String.valueOf(pageSize));
        get("api/live/room/list", params, resultClass, new ResultHandler<R>() {
            @Override
            public void onResult(R result) {
                // A new list gives the callback a List of the interface type whatever subtype the
                // parsed data holds, and an answer with null data yields an empty list rather than
                // an error.
                List<IFenraliaLiveRoomItem> list = new ArrayList<>();
                if (result.getData() != null) {
                    list.addAll(result.getData());
                }
                callBack.getLiveRoomListResult(list);
            }

            @Override
            public void onError(String message) {
                callBack.getLiveRoomListError(message);
            }
        });
    }
}
