package com.fenralia.app.appfactory.activity.sign;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.assembly.util.Utility;

/**
 * Shown after a phone number was bound when the invite task (6) is on: tells the user their own
 * invitation code, which can be copied to the clipboard; "OK" closes it.
 */
public class InviteDialog extends Dialog {

    private String invitationCode;

    public InviteDialog(Context context) {
        super(context);
        setContentView(R.layout.home2_dialog_invite);
        setCancelable(true);
    }

    /**
     * @param activity       the screen that owns the dialog
     * @param invitationCode the user's code to show
     * @param onDismiss      run when the dialog closes (may be null)
     */
    public void setData(Activity activity, String invitationCode, DialogInterface.OnDismissListener onDismiss) {
        this.invitationCode = invitationCode;
        setOwnerActivity(activity);
        setOnDismissListener(onDismiss);
        TextView codeView = findViewById(R.id.home2InviteCode);
        codeView.setText(invitationCode);
        findViewById(R.id.home2InviteCopy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    clipboard.setPrimaryClip(ClipData.newPlainText("invitationCode", InviteDialog.this.invitationCode));
                    Utility.showToast(getContext(), getContext().getString(R.string.home2_invite_copied));
                }
            }
        });
        findViewById(R.id.home2InviteOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
