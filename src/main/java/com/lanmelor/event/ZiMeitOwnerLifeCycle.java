package com.lanmelor.event;

/**
 * Lifecycle of the page owning the self-media feed: 1 = paused (pause the video), 2 = resumed.
 */
public class ZiMeitOwnerLifeCycle {
    public static final int PAUSE = 1;
    public static final int RESUME = 2;
    private int flag;

    public ZiMeitOwnerLifeCycle(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }
}
