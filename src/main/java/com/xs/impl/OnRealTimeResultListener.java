package com.xs.impl;

import org.json.JSONObject;

/**
 * Callbacks of an evaluation session (SingEngine). They may come on any thread.
 */
public interface OnRealTimeResultListener {

    /** A session started. */
    void onBegin();

    /** The final evaluation result of a session. */
    void onResult(JSONObject result);

    /** A partial result while the user is still speaking. */
    void onRealTimeEval(JSONObject appendData);

    /** The engine was created and can start sessions. */
    void onReady();

    /** Recorded audio, as it is fed to the engine. */
    void onRecordingBuffer(byte[] recordBuffer, int length);

    /** Playback of the last recording finished. */
    void onPlayCompeleted();

    /** Sound intensity of the input. */
    void onUpdateVolume(int volume);

    /** No speech heard at the start of a session. */
    void onFrontVadTimeOut();

    /** Trailing silence after speech. */
    void onBackVadTimeOut();

    /** Recording stopped. */
    void onRecordStop();

    /** The recording reached its maximum length. */
    void onRecordLengthOut();

    /** The session ended: code 0 with a result, otherwise an error code and message. */
    void onEnd(int code, String message);
}
