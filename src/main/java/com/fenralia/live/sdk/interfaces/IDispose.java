package com.fenralia.live.sdk.interfaces;

/**
 * Something that holds resources (a player, a pusher, running requests) and releases them once.
 */
public interface IDispose {
    void dispose();
}
