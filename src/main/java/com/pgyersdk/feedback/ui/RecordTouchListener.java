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
        // Checked on every touch event; when recording is not possible, a toast is shown and the
        // event is not consumed.
        if (!DeviceUtils.canRecordVoice()) {
            Toast.makeText(PgyerProvider.context, ResourceStrings.getString(1074), 0).show();
            return false;
        }
        switch (eventType) {
            // MotionEvent.ACTION_DOWN starts recording; ACTION_UP (1) and ACTION_CANCEL (3) both
            // end it the same way.
            case 0:
                this.owner.startRecording();
                this.owner.recordButton.setText(ResourceStrings.getString(1073));
                break;
            case 1:
            case 3:
                // The stop time is taken before stopRecording, so its duration does not count
                // toward the one-second minimum.
                this.owner.recordStopTime = new Date().getTime();
                this.owner.recordButton.setText(ResourceStrings.getString(1072));
                this.owner.stopRecording();
                // recordings shorter than one second are discarded
                if (this.owner.recordStopTime - this.owner.recordStartTime < 1000) {
                    Toast.makeText(PgyerProvider.context, ResourceStrings.getString(1075), 0).show();
                    this.owner.voiceFile = null;
                    this.owner.recordButton.setVisibility(0);
                    this.owner.voicePlayLayout.setVisibility(8);
                } else {
                    this.owner.recordButton.setVisibility(8);
                    this.owner.voicePlayLayout.setVisibility(0);
                    // The file path and the shown time are saved only when a recording file
                    // exists.
                    if (this.owner.voiceFile != null) {
                        String url = this.owner.voiceFile.getAbsolutePath();
                        String time = this.owner.voiceTimeView.getText().toString();
                        PreferenceUtils.save("voicefile", url);
                        PreferenceUtils.save("voiceTime", time);
                    }
                }
                this.owner.afterTouch(v);
                break;
        }
        return false;
    }
}
