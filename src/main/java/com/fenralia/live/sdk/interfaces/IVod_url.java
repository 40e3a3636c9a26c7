package com.fenralia.live.sdk.interfaces;

/**
 * Marker type of a replay (VOD) address model.
 */
public interface IVod_url {
}
