/*
 * Fetches one user's live profile by user id through the inherited get. An answer without data, or
 * a transport error, reaches getLiveUserInfoFault with its message, and any other answer reaches
 * getLiveUserInfoResult.
 */
package com.fenralia.live.sdk.controller;

import com.fenralia.live.sdk.interfaces.ILiveUserInfo;
import com.fenralia.live.sdk.model.callback.BaseResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads a user's live (anchor) profile.
 */
public class FenraliaLiveUserInfoController extends BaseController {

    public interface LiveUserInfoCallBack {
        void getLiveUserInfoResult(ILiveUserInfo liveUserInfo);

        void getLiveUserInfoFault(String errormsg);
    }

    /** GET api/live/user/info?user_id= */
    public <R extends BaseResult<? extends ILiveUserInfo>> void getLiveUserInfo(String userId, Class<R> resultClass,
                                                                              final LiveUserInfoCallBack callBack) {
        Map<String, String> params = new HashMap<>();
        // Only user_id is sent; no group id is part of this query.
        params.put("user_id", userId);
        get("api/live/user/info", params, resultClass, new ResultHandler<R>() {
            @Override
            public void onResult(R result) {
                // The state flag is not read, so an answer that carries data counts as success
                // even when state is false.
                if (result.getData() == null) {
                    callBack.getLiveUserInfoFault(result.getMessage());
                    return;
                }
                callBack.getLiveUserInfoResult(result.getData());
            }

            @Override
            public void onError(String message) {
                callBack.getLiveUserInfoFault(message);
            }
        });
    }
}
