/*
 * Builds and shows the two update dialogs with AlertDialog.Builder. The isforece flag is read each
 * time a dialog is built, and the dialog last shown is kept so dismiss can close it. The install
 * button calls the static install, which opens a package file at a fixed folder and name with an
 * ACTION_VIEW intent.
 */
package com.fenralia.app.assembly.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.fenralia.app.assembly.service.UpdateDownloadService;
import com.fenralia.app.assembly.util.FileUtil;
import com.fenralia.app.reslib.R;

import java.io.File;

/**
 * The app update prompts: getUpdateDialog offers to download the new version (by
 * UpdateDownloadService; a forced update cannot be put off), getUpdateDialogAfter offers to
 * install the downloaded package.
 */
public class UpdateUiFactory {
    /**
     * Read only while a dialog is built, so set it before calling getUpdateDialog or
     * getUpdateDialogAfter; when true, back and outside taps do nothing and there is no later
     * button.
     */
    private boolean isforece = false;
    /**
     * Only the latest dialog shown by this instance, so dismiss cannot reach one shown earlier.
     */
    private AlertDialog dialog;

    public void setIsforece(boolean isforece) {
        this.isforece = isforece;
    }

    public AlertDialog getUpdateDialog(final Activity activity, String message, final String url, String version) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.assembly_update_found) + " " + (version == null ? "" : version))
                .setMessage(message)
                .setCancelable(!isforece)
                .setPositiveButton(R.string.assembly_update_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // AlertDialog buttons close the dialog after the tap, so even a forced
                        // dialog goes away once the download starts; the service gets the address
                        // under the extra key "url".
                        Intent intent = new Intent(activity, UpdateDownloadService.class);
                        intent.putExtra("url", url);
                        activity.startService(intent);
                    }
                });
        if (!isforece) {
            builder.setNegativeButton(R.string.assembly_update_later, null);
        }
        dialog = builder.show();
        return dialog;
    }

    public AlertDialog getUpdateDialogAfter(final Activity activity, String message, String url, String version) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.assembly_update_downloaded) + " " + (version == null ? "" : version))
                .setMessage(message)
                .setCancelable(!isforece)
                .setPositiveButton(R.string.assembly_update_install, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        install(activity);
                    }
                });
        if (!isforece) {
            builder.setNegativeButton(R.string.assembly_update_later, null);
        }
        dialog = builder.show();
        return dialog;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    /** Opens the downloaded package with the package installer. */
    static void install(Context context) {
        // Always the same path, so the package must already have been saved there under APK_NAME
        // before install is tapped.
        File file = new File(FileUtil.FILEAPK, UpdateDownloadService.APK_NAME);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Required because install accepts any Context, and starting an activity from a
        // non-activity context needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
            // Lets the installer read the content uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
