/*
 * Builds its views and AlertDialog once in the constructor, so one instance can be shown,
 * dismissed and shown again. Callers set the title, hint, field visibility and listener, then call
 * show; setOkBtnPress prepares the field for another round. Both buttons read the field through
 * getContent. Without a listener, confirm does nothing while cancel dismisses.
 */
package com.fenralia.appcloud.project.gxapp.view.popup;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog with a title, an optional text field and two buttons. The confirm ("确定") button calls
 * OnNegativeButtonOnClick and the cancel ("取消") button OnPositiveButtonOnClick, both with the typed text; the dialog
 * stays open until the listener dismisses it.
 */
public class EditDialog {
    public interface OnDialogClick {
        void OnNegativeButtonOnClick(View view, String edtValue);

        void OnPositiveButtonOnClick(View view, String edtValue);
    }

    private final AlertDialog dialog;
    private final TextView titleView;
    private final EditText editText;
    private final TextView okButton;
    private final TextView cancelButton;
    private OnDialogClick clickListener;

    public EditDialog(Context context) {
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        titleView.setTextSize(17);
        root.addView(titleView);
        editText = new EditText(context);
        editText.setSingleLine(true);
        // Hidden by default. While it is gone, getContent still returns whatever text it holds.
        editText.setVisibility(View.GONE);
        root.addView(editText);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        cancelButton = new TextView(context);
        cancelButton.setText("取消");
        cancelButton.setPadding(pad, pad, pad, pad);
        okButton = new TextView(context);
        okButton.setText("确定");
        okButton.setPadding(pad, pad, pad, pad);
        // Cancel sits on the left and confirm on the right, each taking half the row.
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(okButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        dialog = new AlertDialog.Builder(context).setView(root).create();
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) clickListener.OnNegativeButtonOnClick(v, getContent());
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel falls back to dismissing when no listener is set; confirm has no such
                // fallback.
                if (clickListener != null) clickListener.OnPositiveButtonOnClick(v, getContent());
                else dismiss();
            }
        });
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    public void setEditTextVisibility(boolean visible) {
        editText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setClickListener(OnDialogClick clickListener) {
        this.clickListener = clickListener;
    }

    /** Clears the field and makes the confirm button usable again before the dialog is shown (again). */
    public void setOkBtnPress() {
        // Clearing the text keeps a value typed in an earlier showing from reappearing.
        editText.setText("");
        okButton.setEnabled(true);
    }

    public String getContent() {
        // Trimmed: "  ab " becomes "ab", and whitespace alone becomes "".
        return editText.getText().toString().trim();
    }

    public void show() {
        // Shows the dialog built in the constructor; the views keep their text between showings.
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
