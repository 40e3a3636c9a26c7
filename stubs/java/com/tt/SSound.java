// Stand-in for the SingSound (先声) speech-evaluation SDK's com.tt.SSound (vendor AAR, not served by any registry): the
// JNI entry of the native evaluation engine (libssound). There is no engine here: an engine is a plain handle, a
// session takes no audio and, when stopped, ends with an error payload {"errId": 70100, "error": "..."} instead of a
// score.
package com.tt;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class SSound {

    /** Receives the engine's JSON results of a session. */
    public interface Callback {
        void run(String result);
    }

    /** errId of the payload that ends every session of this stand-in. */
    public static final int ERR_NO_EVALUATION = 70100;

    private static final String TAG = "SSound";
    private static final AtomicLong sNextEngine = new AtomicLong(1);
    private static final Map<Long, Callback> sSessions = new ConcurrentHashMap<>();

    /** Creates an engine from its JSON config; returns its handle (0 = failed). */
    public static long ssound_new(String cfg) {
        return sNextEngine.getAndIncrement();
    }

    /** Starts a session on engine; 0 on success. */
    public static int ssound_start(long engine, String param, Callback callback) {
        if (engine == 0) {
            return -1;
        }
        sSessions.put(engine, callback);
        return 0;
    }

    /** Ends the running session; as the native engine does, it answers later from its own thread: the callback gets the final payload there, not inside stop. */
    public static int ssound_stop(long engine) {
        Callback callback = sSessions.remove(engine);
        if (callback == null) {
            return -1;
        }
        JSONObject end = new JSONObject();
        try {
            end.put("errId", ERR_NO_EVALUATION).put("error", "no speech evaluation engine in this build");
        } catch (JSONException ignored) {
        }
        new Thread(() -> callback.run(end.toString()), "ssound-" + engine).start();
        return 0;
    }

    /** Drops the engine and any session without a callback. */
    public static int ssound_delete(long engine) {
        sSessions.remove(engine);
        return 0;
    }

    public static int ssound_log(long engine, String log) {
        Log.d(TAG, "[" + engine + "] " + log);
        return 0;
    }
}
