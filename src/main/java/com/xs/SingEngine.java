/*
 * Turns each raw result string from the evaluation core into engine notifications, extending
 * BaseSingEngine. ssoundCallBack parses the string as JSON and picks one branch by which keys
 * appear: an error, a voice-activity or volume update, a streamed partial or final result, or a
 * plain final result. Final results are passed on, the evaluation is closed with code 0, and the
 * JSON is logged through SSound for native-core results.
 */
package com.xs;

import android.content.Context;

import com.constraint.CoreProvideTypeEnum;
import com.tt.SSound;
import com.xs.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Built only through newInstance, since the constructor is private.
 */
public class SingEngine extends BaseSingEngine {

    private SingEngine(Context context) {
        super(context);
    }

    public static SingEngine newInstance(Context context) {
        return new SingEngine(context);
    }

    /**
     * Keys are tested in a fixed order, so a message carrying both errId and eof is handled as an
     * error. A string that is not JSON ends the evaluation with code 70001.
     */
    @Override
    protected void ssoundCallBack(String result) {
        long startTime = System.currentTimeMillis();
        LogUtil.w("BaseSingEngine", "standard ssoundCallBack: start "  + result + "  thread:" + Thread.currentThread().getId());
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has("errId")) {
                updateWssUrl(result);
                if (mIsRecordStop) {
                    stop();
                }
                buildEndResult(result);
            } else if (jsonObject.has("vad_status") ||
                    jsonObject.has("sound_intensity")) {
                //responseVad Or responseVolume
                int vadStatus = jsonObject.optInt("vad_status");
                LogUtil.e("vad_status", vadStatus + "");
                int volume = jsonObject.optInt("sound_intensity");
                notifyUpdateVolume(volume);
                // vad_status comes from optInt, which gives 0 for a missing key, so a volume-only
                // message fires neither timeout; status 2 stops and reports the back-VAD timeout
                // only when mIsRecordStop is set.
                if (vadStatus == 2) {//后vad
                    if (mIsRecordStop) {
                        stop();
                        notifyBackVadTimeOut();
                    }
                }
                if (vadStatus == 3) {//前vad
                    if (mIsRecordStop)
                        notifyFrontVadTimeOut();
                }
                LogUtil.w("MainActivity_Log", "vad_status: " + jsonObject.optInt("vad_status"));
            } else if (jsonObject.has("eof")) {
                //是否完结,eof=1表示最后一包
                boolean eof = jsonObject.optInt("eof") == 1;
                if (eof) {
                    notifyResult(jsonObject);
                    //结束当本次评测
                    buildEndResult(0, "success");
                    ssound_log(jsonObject);
                } else {
                    //回调实时识别结果
                    notifyRealTimeEval(jsonObject);
                }
            } else {
                notifyResult(jsonObject);
                //结束当本次评测
                buildEndResult(0, "success");
                ssound_log(jsonObject);
            }
        } catch (JSONException e) {
            buildEndResult(70001, "server result string error");
            LogUtil.w("MainActivity_Log", "result: " + result);
            SSound.ssound_log(mEngineState, "Error resault can't covert to json: " + result);
            e.printStackTrace();
        }
        LogUtil.w("BaseSingEngine", "standard ssoundCallBack: end   thread:" + Thread.currentThread().getId() + "  time:  "+(System.currentTimeMillis()-startTime));
    }

    /**
     * Forwards only when mResultTag matches the NATIVE provider value; a null tag logs nothing.
     */
    private void ssound_log(JSONObject jsonObject) {
        if (mResultTag != null && mResultTag.equals(CoreProvideTypeEnum.NATIVE.getValue())) {
            SSound.ssound_log(mEngineState, jsonObject.toString());
        }
    }

}
