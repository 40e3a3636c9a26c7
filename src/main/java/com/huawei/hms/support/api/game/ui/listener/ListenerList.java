/*
 * Keeps result listeners with no nulls or duplicates and forwards each onResult to all of them in
 * the order added, holding the list's lock while adding and while dispatching.
 */
package com.huawei.hms.support.api.game.ui.listener;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

final class ListenerList implements ResultDispatcher {

    private final List<ResultListener> listeners = new ArrayList<>();

    @Override
    public void addListener(ResultListener listener) {
        synchronized (listeners) {
            if (listener == null) {
                return;
            }
            // contains compares with equals, so an equal listener is added only once.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    @Override
    public void onResult(int resultCode, Intent data) {
        synchronized (listeners) {
            for (ResultListener listener : listeners) {
                listener.onResult(resultCode, data);
            }
        }
    }

}
