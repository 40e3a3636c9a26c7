/*
 * Fetches one page of an anchor's past shows by user id, page and page size through the inherited
 * get, and reports the page or an error message through UserTaskCallBack.
 */
package com.fenralia.live.sdk.controller;

import com.fenralia.live.sdk.interfaces.IUserLiveTaskData;
import com.fenralia.live.sdk.model.callback.BaseResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads one page of an anchor's past shows.
 */
public class FenraliaLiveUserTaskController extends BaseController {

    public interface UserTaskCallBack {
        void getTaskListResult(IUserLiveTaskData data);

        void getTaskListError(String message);
    }

    /** GET api/live/user/task?user_id=&page=&page_size= */
    public <R extends BaseResult<? extends IUserLiveTaskData>> void getLiveUserTaskList(String userId, int page, int pageSize,
                                                                                      Class<R> resultClass, final UserTaskCallBack callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        // Numbers go as decimal strings: page 3 with pageSize 10 sends page=3 and page_size=10.
        params.put("page", String.valueOf(page));
        params.put("page_size", String.valueOf(pageSize));
        get("api/live/user/task", params, resultClass, new ResultHandler<R>() {
            @Override
            public void onResult(R result) {
                // Without data the server message is reported as the error; with data the whole
                // page object, including total and haveMore, goes to the caller unchanged.
                if (result.getData() == null) {
                    callBack.getTaskListError(result.getMessage());
                    return;
                }
                callBack.getTaskListResult(result.getData());
            }

            @Override
            public void onError(String message) {
                callBack.getTaskListError(message);
            }
        });
    }
}
