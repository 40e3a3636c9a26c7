/*
 * Shows a dialog that cannot be cancelled, built from an AppBean's version name and release note,
 * keeps it for Dissmiss, and reports which button was tapped to the listener.
 */
package com.fenralia.app.assembly.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.fenralia.app.assembly.interfaces.OnUpdateClickListener;
import com.fenralia.app.reslib.R;
import com.pgyersdk.update.javabean.AppBean;

/**
 * The update prompt of the Pgyer update check (the PgyerUpdateBean it found): the new version and its release note, with
 * buttons that go to the OnUpdateClickListener.
 */
public class UpdateUiFactory4JiNan {
    private AlertDialog dialog;

    public AlertDialog getUpdateDialog(Activity activity, AppBean bean, final OnUpdateClickListener listener) {
        // A null bean gives an empty title suffix and message instead of failing; a null version
        // name returned by the bean is handled again when the title is built.
        String version = bean == null ? "" : bean.getVersionName();
        String note = bean == null ? "" : bean.getReleaseNote();
        dialog = new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.assembly_update_found) + " " + (version == null ? "" : version))
                .setMessage(note)
                .setCancelable(false)
                .setPositiveButton(R.string.assembly_update_install, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The dialog has already closed itself when this runs, since AlertDialog
                        // buttons dismiss it; with no listener a tap only closes it.
                        if (listener != null) listener.onMakeSure();
                    }
                })
                .setNegativeButton(R.string.assembly_update_later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) listener.onCancel();
                    }
                })
                .show();
        return dialog;
    }

    public void Dissmiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }
}
