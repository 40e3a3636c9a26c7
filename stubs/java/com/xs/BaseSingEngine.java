// Stand-in for the SingSound (先声) speech-evaluation SDK's com.xs.BaseSingEngine (vendor AAR, not served by any
// registry): the engine front end that SingEngine extends. It keeps the config and listener, drives the native
// entry com.tt.SSound (a stand-in without evaluation) and turns its payloads into listener calls.
package com.xs;

import android.content.Context;

import com.constraint.CoreProvideTypeEnum;
import com.constraint.OffLineSourceEnum;
import com.tt.SSound;
import com.xs.impl.OnRealTimeResultListener;
import com.xs.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseSingEngine {

    private static final String TAG = "BaseSingEngine";
    /** onEnd code when a session is started on an engine that was not created. */
    public static final int ERR_NO_ENGINE = 70000;

    protected Context mContext;
    protected OnRealTimeResultListener mListener;
    protected CoreProvideTypeEnum mServerType = CoreProvideTypeEnum.CLOUD;
    protected OffLineSourceEnum mOffLineSource;
    protected JSONObject mNewCfg;
    protected JSONObject mStartCfg;
    /** Handle of the native engine; 0 before createEngine and after deleteSafe. */
    protected long mEngineState;
    /** Set by stop(): the user ended the recording of the current session. */
    protected volatile boolean mIsRecordStop;
    /** Provider value (CoreProvideTypeEnum) of the current session's results. */
    protected String mResultTag;
    private volatile boolean mSessionRunning;

    protected BaseSingEngine(Context context) {
        mContext = context;
    }

    /** Handles one JSON payload of the native engine. */
    protected abstract void ssoundCallBack(String result);

    public void setListener(OnRealTimeResultListener listener) {
        mListener = listener;
    }

    public void setServerType(CoreProvideTypeEnum serverType) {
        mServerType = serverType;
    }

    public void setOffLineSource(OffLineSourceEnum offLineSource) {
        mOffLineSource = offLineSource;
    }

    public JSONObject buildInitJson(String appKey, String secretKey) throws JSONException {
        JSONObject cfg = new JSONObject();
        cfg.put("appKey", appKey).put("secretKey", secretKey).put("coreProvideType", mServerType.getValue());
        return cfg;
    }

    public void setNewCfg(JSONObject newCfg) {
        mNewCfg = newCfg;
    }

    /** Creates the native engine; the listener gets onReady, or onEnd when it cannot be created. */
    public void createEngine() {
        mEngineState = SSound.ssound_new(mNewCfg == null ? "{}" : mNewCfg.toString());
        if (mEngineState == 0) {
            buildEndResult(ERR_NO_ENGINE, "engine create failed");
            return;
        }
        if (mListener != null) {
            mListener.onReady();
        }
    }

    /** Start parameters of a session: user, 16 kHz mono 16-bit audio and the evaluation request (coreType, refText, ...). */
    public JSONObject buildStartJson(String userId, JSONObject request) throws JSONException {
        JSONObject audio = new JSONObject();
        audio.put("audioType", "wav").put("sampleRate", 16000).put("channel", 1).put("sampleBytes", 2);
        JSONObject cfg = new JSONObject();
        cfg.put("coreProvideType", mServerType.getValue())
                .put("app", new JSONObject().put("userId", userId))
                .put("audio", audio)
                .put("request", request);
        return cfg;
    }

    public void setStartCfg(JSONObject startCfg) {
        mStartCfg = startCfg;
    }

    public void start() {
        if (mEngineState == 0) {
            buildEndResult(ERR_NO_ENGINE, "engine not created");
            return;
        }
        mIsRecordStop = false;
        mResultTag = mServerType.getValue();
        int ret = SSound.ssound_start(mEngineState, mStartCfg == null ? "{}" : mStartCfg.toString(), new SSound.Callback() {
            @Override
            public void run(String result) {
                ssoundCallBack(result);
            }
        });
        if (ret != 0) {
            buildEndResult(ERR_NO_ENGINE, "engine start failed: " + ret);
            return;
        }
        mSessionRunning = true;
        if (mListener != null) {
            mListener.onBegin();
        }
    }

    /** Ends the recording of the running session; the result (or error) follows through the listener. */
    public void stop() {
        if (!mSessionRunning) {
            return;
        }
        mSessionRunning = false;
        mIsRecordStop = true;
        if (mListener != null) {
            mListener.onRecordStop();
        }
        SSound.ssound_stop(mEngineState);
    }

    /** Plays back the last recording; this engine records nothing, so playback completes at once. */
    public void playback() {
        if (mListener != null) {
            mListener.onPlayCompeleted();
        }
    }

    /** Releases the engine, dropping a running session without callbacks. */
    public void deleteSafe() {
        mSessionRunning = false;
        if (mEngineState != 0) {
            SSound.ssound_delete(mEngineState);
            mEngineState = 0;
        }
    }

    /** Called with a failure payload; there is no cloud endpoint to switch in this stand-in. */
    protected void updateWssUrl(String result) {
        LogUtil.w(TAG, "updateWssUrl: " + result);
    }

    /** Ends the session with an error payload {"errId": code, "error": message}. */
    protected void buildEndResult(String result) {
        try {
            JSONObject json = new JSONObject(result);
            buildEndResult(json.optInt("errId"), json.optString("error"));
        } catch (JSONException e) {
            buildEndResult(70001, "server result string error");
        }
    }

    protected void buildEndResult(int code, String message) {
        mSessionRunning = false;
        if (mListener != null) {
            mListener.onEnd(code, message);
        }
    }

    protected void notifyResult(JSONObject result) {
        if (mListener != null) {
            mListener.onResult(result);
        }
    }

    protected void notifyRealTimeEval(JSONObject appendData) {
        if (mListener != null) {
            mListener.onRealTimeEval(appendData);
        }
    }

    protected void notifyUpdateVolume(int volume) {
        if (mListener != null) {
            mListener.onUpdateVolume(volume);
        }
    }

    protected void notifyFrontVadTimeOut() {
        if (mListener != null) {
            mListener.onFrontVadTimeOut();
        }
    }

    protected void notifyBackVadTimeOut() {
        if (mListener != null) {
            mListener.onBackVadTimeOut();
        }
    }
}
