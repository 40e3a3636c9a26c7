/*
 * Touch listener that calls FeedbackView.afterTouch on every event and returns false, leaving the
 * view's own handling in place.
 */
package com.pgyersdk.feedback.ui;

import android.view.MotionEvent;
import android.view.View;

class DismissTouchListener implements View.OnTouchListener {

    final FeedbackView owner;
    DismissTouchListener(FeedbackView feedbackView) {
        this.owner = feedbackView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.owner.afterTouch(v);
        return false;
    }
}
