/*
 * Builds an AlertDialog in code with an optional title, a message and a row of up to two
 * equal-width text buttons. showDialog is the only way to get an instance, and it shows the dialog
 * at once. The returned object is what the listeners receive and call dismiss on. A button with no
 * listener dismisses the dialog itself.
 */
package com.fenralia.appcloud.project.gxapp.view.popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A question with a left and a right button; a button whose text is null is not shown. The listeners get the dialog
 * and dismiss it themselves.
 */
public class ConfirmDialog {
    public interface OnLeftListener {
        void onClick(ConfirmDialog confirmDialog);
    }

    public interface OnRightListener {
        void onClick(ConfirmDialog confirmDialog);
    }

    private final AlertDialog dialog;

    private ConfirmDialog(Activity activity, String title, String message, String left, String right,
                          final OnLeftListener onLeft, final OnRightListener onRight) {
        // 16 dp in pixels, e.g. 48 px at density 3, used for all padding.
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        // isEmpty skips both null and "" titles; the message view is always added.
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(activity);
            titleView.setText(title);
            titleView.setTextSize(17);
            root.addView(titleView);
        }
        TextView messageView = new TextView(activity);
        messageView.setText(message);
        messageView.setPadding(0, pad, 0, pad);
        root.addView(messageView);
        // Buttons go into this row after the dialog is built, which works because the row is
        // already part of the dialog's view.
        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(buttons);
        dialog = new AlertDialog.Builder(activity).setView(root).create();
        // Only null hides a button; an empty string still shows an empty, clickable one.
        if (left != null) {
            TextView leftView = new TextView(activity);
            leftView.setText(left);
            leftView.setPadding(pad, pad, pad, pad);
            leftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onLeft != null) onLeft.onClick(ConfirmDialog.this);
                    else dismiss();
                }
            });
            // Width 0 with weight 1: two buttons split the row evenly, and a single one fills it.
            buttons.addView(leftView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        if (right != null) {
            TextView rightView = new TextView(activity);
            rightView.setText(right);
            rightView.setPadding(pad, pad, pad, pad);
            rightView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onRight != null) onRight.onClick(ConfirmDialog.this);
                    else dismiss();
                }
            });
            buttons.addView(rightView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public static ConfirmDialog showDialog(Activity activity, String title, String message, String left, String right,
                                           OnLeftListener onLeft, OnRightListener onRight) {
        ConfirmDialog confirmDialog = new ConfirmDialog(activity, title, message, left, right, onLeft, onRight);
        confirmDialog.dialog.show();
        return confirmDialog;
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
