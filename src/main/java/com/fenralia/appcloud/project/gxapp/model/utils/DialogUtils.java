/*
 * Keeps at most one progress dialog in a static field. Showing a dialog replaces any previous one,
 * and dismissing clears the field.
 */
package com.fenralia.appcloud.project.gxapp.model.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one "加载中" progress dialog of the GX screens.
 */
public class DialogUtils {
    private static ProgressDialog dialog;

    public static void showWithStatus(Context context) {
        // Dismissing first means two calls in a row leave one dialog, not two stacked.
        disMissDialog();
        // Nothing is shown for a finishing Activity, though the earlier dialog is still dismissed.
        if (context instanceof Activity && ((Activity) context).isFinishing()) return;
        dialog = new ProgressDialog(context);
        dialog.setMessage("加载中...");
        dialog.setCancelable(true);
        dialog.show();
    }

    public static void disMissDialog() {
        if (dialog != null) {
            try {
                // Any exception from dismissing is swallowed, and the field is still cleared.
                if (dialog.isShowing()) dialog.dismiss();
            } catch (Exception ignored) {
            }
            dialog = null;
        }
    }
}
