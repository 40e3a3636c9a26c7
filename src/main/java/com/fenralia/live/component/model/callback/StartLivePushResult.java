/*
 * Types BaseResult's payload as LivePushResultData and declares no members of its own.
 */
package com.fenralia.live.component.model.callback;

import com.fenralia.live.sdk.model.callback.BaseResult;

public class StartLivePushResult extends BaseResult<LivePushResultData> {
}
