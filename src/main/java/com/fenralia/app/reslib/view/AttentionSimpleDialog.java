package com.fenralia.app.reslib.view;

import android.content.Context;

/**
 * The waiting dialog shown while a follow (attention) request runs.
 */
public class AttentionSimpleDialog extends SimpleDialog {

    public AttentionSimpleDialog(Context context) {
        super(context);
        updateText("关注中...");
    }
}
