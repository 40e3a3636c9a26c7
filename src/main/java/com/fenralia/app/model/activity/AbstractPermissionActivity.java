/*
 * Runs a two-stage runtime permission check when the activity is created: the normal set is
 * checked or requested first, then the must set, and the flow ends by calling allPermissionAllowed
 * or someOnePermissionDenied, which subclasses implement. Each request uses the array length as
 * its request code, and onRequestPermissionsResult matches results by comparing that code to the
 * returned array length. Two flags record which stage is waiting for a result. A refused must set
 * is requested again if the rationale check is true; otherwise a non-cancelable dialog lets the
 * user re-check the permissions or be sent to the app settings.
 */
package com.fenralia.app.model.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.StringRes;
import androidx.core.app.ActivityCompat;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.reslib.R;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

public abstract class AbstractPermissionActivity extends FragmentActivity4ChangeTheme {
    public AbstractPermissionActivity() {
    }

    /**
     * True only while a normal-set request is waiting for its result; checkMustPermissions clears
     * it.
     */
    boolean isInvokeNormalPermissions = false;
    boolean isInvokeMustPermissions = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Below Android M, permissions are granted at install time, so no runtime request is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkNormalPermissions();
        } else {
            allPermissionAllowed();
        }
    }

    final void checkNormalPermissions() {
        if (getNormalPermissons().length > 0) {
            //检查normal权限
            if (PermissionUtils
                    .hasSelfPermissions(this, getNormalPermissons())) {
                // Normal permissions never block: this path and the result handler both continue
                // to the must check, whether or not they were granted.
                checkMustPermissions();
            } else {
                isInvokeNormalPermissions = true;
                // Request code is the array length, so requesting 2 permissions uses code 2, and
                // the result handler expects 2 results.
                ActivityCompat.requestPermissions(AbstractPermissionActivity.this, getNormalPermissons(), getNormalPermissons().length);
            }
        } else {
            checkMustPermissions();
        }
    }

    final void checkMustPermissions() {
        // Clearing the flag here routes the next result to the must branch instead of looping back
        // into this check.
        isInvokeNormalPermissions = false;
        if (getMustPermissons().length > 0) {
            //检查需要的权限
            if (PermissionUtils.hasSelfPermissions(this, getMustPermissons())) {
                allPermissionAllowed();
            } else {
                isInvokeMustPermissions = true;
                ActivityCompat.requestPermissions(this, getMustPermissons(), getMustPermissons().length);
            }
        } else {
            allPermissionAllowed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int i = permissions.length;
        // A result is handled only when it is not empty and its length equals the request code;
        // for example, 3 requested permissions give code 3 and 3 results.
        if (i > 0 && i == requestCode) {
            if (isInvokeNormalPermissions) {
                checkMustPermissions();
            } else if (isInvokeMustPermissions) {
                // verifyPermissions is true only when every entry in grantResults is granted.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    allPermissionAllowed();
                } else {
                    // Should we show an explanation?
                    if (PermissionUtils.shouldShowRequestPermissionRationale(this, getMustPermissons())) {
                        ActivityCompat.requestPermissions(this, getMustPermissons(), getMustPermissons().length);
                    } else {
                        showNoPermissionsDialog();
                    }
                }
            }
        }
    }

    public void showNoPermissionsDialog() {
        showRationaleDialog(R.string.note_give_permission, new PermissionRequestImpl(this));
    }

    /**
     * Holds the activity weakly so the dialog callback does not keep a destroyed activity alive;
     * both callbacks do nothing once it has been collected.
     */
    final class PermissionRequestImpl implements PermissionRequest {
        final WeakReference<Activity> weakTarget;

        PermissionRequestImpl(Activity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        public void proceed() {
            if (weakTarget.get() == null) {
                return;
            }
            if (permissions.dispatcher.PermissionUtils
                    .hasSelfPermissions(weakTarget.get(), getMustPermissons())) {
                allPermissionAllowed();
            } else {
                // Opens the app settings and reports denial right away, without waiting for the
                // user to return.
                Utility.getAppDetailSettingIntent(weakTarget.get());
                someOnePermissionDenied();
            }
        }

        public void cancel() {
            if (weakTarget.get() == null) {
                return;
            }
            someOnePermissionDenied();
        }
    }

    public final void showRationaleDialog(@StringRes int messageResId, final PermissionRequest request) {
        new AlertDialog.Builder(AbstractPermissionActivity.this)
                .setPositiveButton(R.string.button_allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .setNegativeButton(R.string.button_deny, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.cancel();
                    }
                })
                .setCancelable(false)
                .setTitle(R.string.help)
                .setMessage(messageResId)
                .show();
    }

    /**
     * May return an empty array, which skips straight to the must check.
     */
    public abstract String[] getNormalPermissons();

    public abstract String[] getMustPermissons();

    public abstract void allPermissionAllowed();

    public abstract void someOnePermissionDenied();
}
