package com.fenralia.app.reslib.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.fenralia.app.reslib.R;

/**
 * Small waiting dialog: a progress circle and a text.
 */
public class SimpleDialog extends Dialog {

    public SimpleDialog(Context context) {
        super(context);
        setDialogStyle(context);
    }

    /**
     * Sets the content view; subclasses show their own layout.
     */
    protected void setDialogStyle(Context context) {
        setContentView(R.layout.reslib_simple_dialog);
    }

    public void updateText(int resId) {
        updateText(getContext().getString(resId));
    }

    public void updateText(String text) {
        TextView textView = findViewById(R.id.simple_dialog_text);
        if (textView != null) {
            textView.setText(text);
        }
    }
}
