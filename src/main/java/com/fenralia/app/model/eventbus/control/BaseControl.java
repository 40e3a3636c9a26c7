package com.fenralia.app.model.eventbus.control;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the detail controls: they register on EventBus for one request at a time and use its
 * ASYNC delivery as their worker thread. dispose() stops a pending request from being handled.
 */
public class BaseControl {

    public void dispose() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
