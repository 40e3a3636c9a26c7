/*
 * Touch listener for the hold-to-record button: pressing starts recording on the owning
 * FeedbackView, and releasing or cancelling stops it and then either discards the clip or swaps
 * the button for the playback layout. A kept clip has its file path and displayed duration saved
 * through PreferenceUtils under "voicefile" and "voiceTime". It reads and writes FeedbackView
 * fields directly and returns false on every path, so the view's own touch handling still runs.
 */
package com.pgyersdk.feedback.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.pgyersdk.PgyerProvider;
import com.pgyersdk.res.ResourceStrings;
import com.pgyersdk.util.DeviceUtils;
import com.pgyersdk.util.PreferenceUtils;

import java.util.Date;

class RecordTouchListener implements View.OnTouchListener {

    final FeedbackView owner;
    RecordTouchListener(FeedbackView feedbackView) {
        this.owner = feedbackView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int eventType = event.getAction();
        // Checked on every event, so while recording is unavailable each touch event shows a toast
        // and nothing starts.
        if (!DeviceUtils.canRecordVoice()) {
            Toast.makeText(PgyerProvider.context, ResourceStrings.getString(1074), Toast.LENGTH_SHORT).show();
            return false;
        }
        switch (eventType) {
            // ACTION_DOWN starts recording; ACTION_UP and ACTION_CANCEL both end it the same way.
            case MotionEvent.ACTION_DOWN:
                this.owner.startRecording();
                this.owner.recordButton.setText(ResourceStrings.getString(1073));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Stop time is taken before stopRecording and compared with owner.recordStartTime;
                // a press lasting 800 ms gives 800 < 1000, so the clip is discarded.
                this.owner.recordStopTime = new Date().getTime();
                this.owner.recordButton.setText(ResourceStrings.getString(1072));
                this.owner.stopRecording();
                // recordings shorter than one second are discarded
                if (this.owner.recordStopTime - this.owner.recordStartTime < 1000) {
                    Toast.makeText(PgyerProvider.context, ResourceStrings.getString(1075), Toast.LENGTH_SHORT).show();
                    // Clearing voiceFile drops the short clip, and the record button stays visible
                    // for another try.
                    this.owner.voiceFile = null;
                    this.owner.recordButton.setVisibility(View.VISIBLE);
                    this.owner.voicePlayLayout.setVisibility(View.GONE);
                } else {
                    this.owner.recordButton.setVisibility(View.GONE);
                    this.owner.voicePlayLayout.setVisibility(View.VISIBLE);
                    // The saved duration is whatever text voiceTimeView shows at the moment of
                    // release.
                    if (this.owner.voiceFile != null) {
                        String url = this.owner.voiceFile.getAbsolutePath();
                        String time = this.owner.voiceTimeView.getText().toString();
                        PreferenceUtils.save("voicefile", url);
                        PreferenceUtils.save("voiceTime", time);
                    }
                }
                // afterTouch runs after either outcome, whether the clip was kept or dropped.
                this.owner.afterTouch(v);
                break;
        }
        return false;
    }
}
