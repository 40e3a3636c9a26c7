/*
 * Keeps one static loading dialog. Showing first closes any earlier one, and closing does nothing
 * when none exists, so onResult and onEnd can both call it.
 */
package com.brinolix.cn_eval.utils;

import android.app.ProgressDialog;
import android.content.Context;

/** One loading dialog at a time, shown while the evaluation result is awaited. */
public class DialogUtils {
    private static ProgressDialog sLoadingDialog;

    public static void showLoadingDialog(Context context, String message) {
        closeLoadingDialog();
        sLoadingDialog = new ProgressDialog(context);
        sLoadingDialog.setMessage(message);
        // Not cancelable, so only closeLoadingDialog removes it.
        sLoadingDialog.setCancelable(false);
        sLoadingDialog.show();
    }

    public static void closeLoadingDialog() {
        if (sLoadingDialog != null) {
            if (sLoadingDialog.isShowing()) {
                sLoadingDialog.dismiss();
            }
            sLoadingDialog = null;
        }
    }
}
