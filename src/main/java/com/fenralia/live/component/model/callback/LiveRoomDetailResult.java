/*
 * Binds BaseResult to room detail data using the concrete Pull_url and Vod_url types.
 */
package com.fenralia.live.component.model.callback;

import com.fenralia.live.sdk.model.callback.BaseResult;

public class LiveRoomDetailResult extends BaseResult<LiveRoomDetailData<Pull_url, Vod_url>> {
}
