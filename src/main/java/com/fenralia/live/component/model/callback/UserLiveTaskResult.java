/*
 * Types BaseResult's payload as UserLiveTaskData and declares no members of its own.
 */
package com.fenralia.live.component.model.callback;

import com.fenralia.live.sdk.model.callback.BaseResult;

public class UserLiveTaskResult extends BaseResult<UserLiveTaskData> {
}
