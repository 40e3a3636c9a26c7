/*
 * Holds BuoyTask objects and runs them from the head of the list. An empty list reports errorCode
 * and message to the callback, a null head is removed and the next entry tried, and a real head is
 * executed with a TaskResultCallback built from this queue and the caller's callback. addTask and
 * runTasks lock the same list.
 */
package com.huawei.hms.support.api.game.buoy;

import com.huawei.hms.support.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 任务队列管理
 */
public class TaskQueue {
    /**
     *
     * 任务队列管理回调接口
     *
     */
    public interface ResultCallback {
        /**
         *
         * @param code 错误码
         * @param msg  错误信息
         */
        void onResult(int code, String msg);

    }

    static final String TAG = TaskQueue.class.getSimpleName();

    String message = null;
    int errorCode = 0;

    // 任务队列
    List<BuoyTask> taskList = new ArrayList<>();

    public TaskQueue() {
    }

    public void addTask(BuoyTask task) {
        synchronized (taskList) {
            taskList.add(task);
        }
    }

    public void runTasks(ResultCallback callback) {
        Logger.info(TAG, "start to run task");

        synchronized (taskList) {
            Logger.info(TAG, "is there any task in the list");

            if (taskList.size() == 0) {
                Logger.info(TAG, "there is no task");
                callback.onResult(errorCode, message);
                return;
            }

            BuoyTask task = taskList.get(0);
            if (task == null) {
                taskList.remove(0);
                runTasks(callback);
                return;
            }

            // The head is not removed here, and the list stays locked while execute runs.
            task.execute(new TaskResultCallback(this, callback));
        }
    }
}
