/*
 * A step that TaskQueue runs, reporting its end through the callback.
 */
package com.huawei.hms.support.api.game.buoy;

/**
 * 任务队列中的任务，完成后必须调用一次callback
 */
public interface BuoyTask {

    void execute(TaskQueue.ResultCallback callback);
}
