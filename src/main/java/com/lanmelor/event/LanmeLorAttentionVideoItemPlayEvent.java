package com.lanmelor.event;

/**
 * Tells the feed's inline video player to stop and be removed (flag true) or to pause (false).
 */
public class LanmeLorAttentionVideoItemPlayEvent {
    public boolean flag;

    public LanmeLorAttentionVideoItemPlayEvent() {
    }

    public LanmeLorAttentionVideoItemPlayEvent(boolean flag) {
        this.flag = flag;
    }
}
