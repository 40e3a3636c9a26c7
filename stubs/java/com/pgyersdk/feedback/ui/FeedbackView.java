// Stand-in for the Pgyer (蒲公英) SDK's com.pgyersdk.feedback.ui.FeedbackView (not served by any
// registry): the voice part of the feedback view with the fields and calls of the app's copies of
// its package-private helpers (CountdownHandler, RecordTouchListener, DismissTouchListener).
// Recording is not done (no audio device here): start/stop only drive the timer and the views.
package com.pgyersdk.feedback.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.Date;

public class FeedbackView extends LinearLayout {

    public interface RecordListener {
        /** duration in seconds while recording, or -1; countdown seconds near the limit, or -1 */
        void onUpdate(int duration, int countdown);
    }

    public static class VoiceTimeView extends TextView {
        private int level;

        public VoiceTimeView(Context context) {
            super(context);
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getLevel() {
            return level;
        }
    }

    Button recordButton;
    LinearLayout voicePlayLayout;
    VoiceTimeView voiceTimeView;
    RecordListener recordListener;
    Handler handler;
    File voiceFile;
    long recordStartTime;
    long recordStopTime;
    long currentTime;
    long maxDuration = 60000;
    private int volumeCount;

    public FeedbackView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        recordButton = new Button(context);
        voicePlayLayout = new LinearLayout(context);
        voiceTimeView = new VoiceTimeView(context);
        voicePlayLayout.addView(voiceTimeView);
        voicePlayLayout.setVisibility(GONE);
        addView(recordButton);
        addView(voicePlayLayout);
        handler = new CountdownHandler(this, Looper.getMainLooper());
        recordListener = new RecordListener() {
            @Override
            public void onUpdate(int duration, int countdown) {
                voiceTimeView.setText((duration >= 0 ? duration : countdown) + "\"");
            }
        };
        recordButton.setOnTouchListener(new RecordTouchListener(this));
        setOnTouchListener(new DismissTouchListener(this));
    }

    void startRecording() {
        recordStartTime = new Date().getTime();
        voiceFile = new File(getContext().getCacheDir(), "voice.amr");
        volumeCount = 0;
        handler.sendMessage(Message.obtain(handler, 20005, 0));
    }

    void stopRecording() {
        handler.removeMessages(20003);
        handler.removeMessages(20005);
        handler.removeMessages(20006);
    }

    void pollVolume() {
        handler.sendMessage(Message.obtain(handler, 20003, volumeCount++));
        int seconds = (int) ((new Date().getTime() - recordStartTime) / 1000) + 1;
        handler.sendMessageDelayed(Message.obtain(handler, 20005, seconds), 1000);
    }

    void afterTouch(View view) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
