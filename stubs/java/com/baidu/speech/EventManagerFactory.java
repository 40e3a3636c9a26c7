// Stand-in for the Baidu ASR SDK (bdasr_V3_*.jar, vendor download, not served by any registry). There is no speech
// engine here: "asr.start" answers, on the main thread, "asr.finish" with an error (no recognizer) and then "asr.exit";
// stop/cancel/kws.load/kws.unload are accepted and do nothing.
package com.baidu.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class EventManagerFactory {

    public static EventManager create(Context context, String name) {
        return new NoEngine();
    }

    private static class NoEngine implements EventManager {
        private final List<EventListener> listeners = new ArrayList<>();
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void registerListener(EventListener listener) {
            if (listener != null && !listeners.contains(listener)) listeners.add(listener);
        }

        @Override
        public void unregisterListener(EventListener listener) {
            listeners.remove(listener);
        }

        @Override
        public void send(String name, String params, byte[] data, int offset, int length) {
            if (!"asr.start".equals(name)) return;
            handler.post(() -> {
                fire("asr.finish", "{\"error\":2,\"sub_error\":2100,\"desc\":\"no speech engine\"}");
                fire("asr.exit", "{}");
            });
        }

        private void fire(String name, String params) {
            for (EventListener l : new ArrayList<>(listeners)) l.onEvent(name, params, new byte[0], 0, 0);
        }
    }
}
