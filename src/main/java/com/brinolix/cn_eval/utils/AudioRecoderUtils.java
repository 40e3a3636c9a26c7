/*
 * startRecord creates a temp file and a MediaRecorder, then starts a polling loop. updateMicStatus
 * reads the peak amplitude, reports it in dB and re-posts itself on the main-looper Handler every
 * SPACE ms. stopRecord removes the pending poll, stops the recorder and calls release, which
 * deletes the file, so no recording is kept. A failure in startRecord releases at once, and the
 * loop ends by itself once mMediaRecorder is null.
 */
package com.brinolix.cn_eval.utils;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * Records the microphone into a temporary AMR file while the button is held and reports the
 * sound level (dB) every 100 ms, which drives the recording animation.
 */
public class AudioRecoderUtils {

    public interface OnAudioStatusUpdateListener {
        void onUpdate(double db);
    }

    private static final String TAG = "AudioRecoderUtils";
    /**
     * Poll interval in milliseconds.
     */
    private static final int SPACE = 100;

    /**
     * Re-posted polls run on the main thread, so from the second poll on the listener is called
     * there.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MediaRecorder mMediaRecorder;
    private File mFile;
    private OnAudioStatusUpdateListener mListener;

    private final Runnable mUpdateMicStatus = new Runnable() {
        @Override
        public void run() {
            updateMicStatus();
        }
    };

    public void setOnAudioStatusUpdateListener(OnAudioStatusUpdateListener listener) {
        mListener = listener;
    }

    public void startRecord() {
        try {
            mFile = File.createTempFile("record", ".amr");
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mMediaRecorder.setOutputFile(mFile.getAbsolutePath());
            // prepare must follow the source, format, encoder and file settings in this order, or
            // MediaRecorder throws IllegalStateException.
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            updateMicStatus();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "startRecord failed", e);
            // Drops a half-built recorder and the temp file, so a later stopRecord has nothing to
            // stop.
            release();
        }
    }

    public void stopRecord() {
        // Removing the callback first ends the poll loop; updateMicStatus would also stop once
        // release nulls the recorder.
        mHandler.removeCallbacks(mUpdateMicStatus);
        if (mMediaRecorder != null) {
            try {
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
                // stop() right after start() has no data to write
                Log.w(TAG, "stopRecord: " + e.getMessage());
            }
        }
        release();
    }

    private void release() {
        if (mMediaRecorder != null) {
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        if (mFile != null) {
            mFile.delete();
            mFile = null;
        }
    }

    private void updateMicStatus() {
        if (mMediaRecorder == null) {
            return;
        }
        double ratio = mMediaRecorder.getMaxAmplitude();
        // A peak of 1000 gives 20·log10(1000) = 60 dB and the maximum 32767 gives about 90. A peak
        // of 0 or 1 gives 0, which keeps log10(0) out.
        double db = ratio > 1 ? 20 * Math.log10(ratio) : 0;
        if (mListener != null) {
            mListener.onUpdate(db);
        }
        mHandler.postDelayed(mUpdateMicStatus, SPACE);
    }
}
