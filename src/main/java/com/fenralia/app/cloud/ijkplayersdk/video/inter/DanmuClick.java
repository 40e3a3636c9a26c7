package com.fenralia.app.cloud.ijkplayersdk.video.inter;

/**
 * Callback for the player's danmaku switch (held by VideoPlayer, not called yet).
 */
public interface DanmuClick {
}
