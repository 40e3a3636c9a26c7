/*
 * Handler that drives FeedbackView's recording display: the voice-level animation, the
 * elapsed-time updates and the final countdown. It reads and writes FeedbackView fields directly
 * (recordStartTime, currentTime, maxDuration), reposts through owner.handler, and reports through
 * owner.recordListener.onUpdate, passing -1 for whichever of the two values does not apply.
 */
package com.pgyersdk.feedback.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;

import java.util.Date;

class CountdownHandler extends Handler {

    final FeedbackView owner;
    CountdownHandler(FeedbackView feedbackView, Looper looper) {
        super(looper);
        this.owner = feedbackView;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            // voice level animation frame
            case 20003:
                // Maps any counter to levels 1 to 3; a value of 7 gives 7 % 3 + 1 = 2.
                this.owner.voiceTimeView.setLevel(Integer.valueOf(message.obj.toString()).intValue() % 3 + 1);
                return;
            // recording progress; switches to the countdown in the last 10 seconds
            case 20005:
                int duration = Integer.valueOf(message.obj.toString()).intValue();
                this.owner.currentTime = new Date().getTime();
                Log.i("duration", (this.owner.currentTime - this.owner.recordStartTime) / 1000 + " " + (this.owner.maxDuration - 10000) / 1000);
                // Whole seconds are compared: with maxDuration 60000 the switch happens once
                // elapsed time reaches 50000 ms (50 >= 50), and at 50200 ms it reports (60000 -
                // 50200) / 1000 = 9 seconds left.
                if ((this.owner.currentTime - this.owner.recordStartTime) / 1000 >= (this.owner.maxDuration - 10000) / 1000) {
                    this.owner.recordListener.onUpdate(-1, ((int) (this.owner.maxDuration - (this.owner.currentTime - this.owner.recordStartTime))) / 1000);
                    // Further progress messages are dropped and a one-second countdown tick is
                    // scheduled in their place.
                    this.owner.handler.removeMessages(20005);
                    this.owner.handler.sendEmptyMessageDelayed(20006, 1000);
                    return;
                }
                this.owner.recordListener.onUpdate(duration, -1);
                this.owner.pollVolume();
                return;
            // countdown tick; stops recording when the time is up
            case 20006:
                this.owner.currentTime = new Date().getTime();
                // Integer division truncates, so seconds reaches 0 within the last second before
                // maxDuration and recording ends then; 900 ms left gives 0.
                int seconds = ((int) (this.owner.maxDuration - (this.owner.currentTime - this.owner.recordStartTime))) / 1000;
                if (seconds <= 0) {
                    this.owner.stopRecording();
                    this.owner.recordButton.setVisibility(View.GONE);
                    this.owner.voicePlayLayout.setVisibility(View.VISIBLE);
                    this.owner.afterTouch(this.owner.recordButton);
                } else {
                    // Each tick reschedules itself one second later until seconds drops to 0 or
                    // below.
                    this.owner.handler.sendEmptyMessageDelayed(20006, 1000);
                }
                // The final value, 0 or below, is still reported after recording stops.
                this.owner.recordListener.onUpdate(-1, seconds);
                return;
            default:
                return;
        }
    }
}
