/*
 * Callback given to the task at the head of a TaskQueue; it edits the queue under a lock on
 * taskList.
 */
package com.huawei.hms.support.api.game.buoy;

/**
 * 队列头任务完成：移除该任务；失败时记录错误并清空剩余任务；然后继续执行队列
 */
final class TaskResultCallback implements TaskQueue.ResultCallback {

    final TaskQueue queue;

    final TaskQueue.ResultCallback callback;

    TaskResultCallback(TaskQueue queue, TaskQueue.ResultCallback callback) {
        this.queue = queue;
        this.callback = callback;
    }

    @Override
    public void onResult(int code, String msg) {
        synchronized (queue.taskList) {
            if (!queue.taskList.isEmpty()) {
                queue.taskList.remove(0);
            }
            if (code != 0) {
                queue.errorCode = code;
                queue.message = msg;
                queue.taskList.clear();
            }
        }
        // Called after the lock is released, so the next task runs without holding taskList.
        queue.runTasks(callback);
    }
}
