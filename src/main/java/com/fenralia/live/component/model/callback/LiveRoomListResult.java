/*
 * Types BaseResult's payload as a List of LiveRoomItem and adds no members.
 */
package com.fenralia.live.component.model.callback;

import com.fenralia.live.sdk.model.callback.BaseResult;

import java.util.List;

public class LiveRoomListResult extends BaseResult<List<LiveRoomItem>> {
}
