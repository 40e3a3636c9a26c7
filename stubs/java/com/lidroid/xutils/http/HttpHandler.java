// Stand-in for lidroid xUtils 2 (com.lidroid.xutils, never published to a registry):
// the handle of a running request.
package com.lidroid.xutils.http;

public class HttpHandler<T> {
    volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isPaused() {
        return false;
    }
}
