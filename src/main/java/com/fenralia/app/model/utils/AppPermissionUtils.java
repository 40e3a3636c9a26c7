/*
 * Requests runtime permissions through RxPermissions for an IPersmissonsAction. Depending on the
 * outcome, it builds the action's view, asks again for the required permissions, or shows a dialog
 * pointing to the app's settings. The required set (getMustPermissons) decides the outcome. The
 * optional set (getNormalPermissons) is asked for only when isAnd is true, which the recursive
 * retry never passes.
 */
package com.fenralia.app.model.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.interfaces.IPersmissonsAction;
import com.fenralia.app.reslib.R;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import permissions.dispatcher.PermissionUtils;

public class AppPermissionUtils {

    public static void invokeStartPermission(final IPersmissonsAction iPersmissonsAction, final FragmentActivity context, final boolean isAnd) {
        final RxPermissions rxPermissions = new RxPermissions(context);
        String[] permissions;
        if (isAnd) {
            // Must permissions come first, then normal ones. For example, 2 must and 1 normal give
            // a 3-slot array with the normal one at index 2.
            permissions = new String[iPersmissonsAction.getMustPermissons().length + iPersmissonsAction.getNormalPermissons().length];
            System.arraycopy(iPersmissonsAction.getMustPermissons(), 0, permissions, 0, iPersmissonsAction.getMustPermissons().length);
            System.arraycopy(iPersmissonsAction.getNormalPermissons(), 0, permissions, iPersmissonsAction.getMustPermissons().length, iPersmissonsAction.getNormalPermissons().length);
        } else {
            permissions = iPersmissonsAction.getMustPermissons();
        }
        try {
            // RxPermissions emits a single true only when all requested permissions are granted,
            // and false otherwise.
            rxPermissions.request(
                    permissions).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean granted) throws Exception {
                    if (granted) {
                        iPersmissonsAction.afterCreateView();
                        iPersmissonsAction.initView();
                    } else {
                        // A denial that still leaves every must permission held (only normal ones
                        // refused) proceeds to afterCreateView and initView.
                        if (PermissionUtils.hasSelfPermissions(context, iPersmissonsAction.getMustPermissons())) {
                            iPersmissonsAction.afterCreateView();
                            iPersmissonsAction.initView();
                        } else if (PermissionUtils.shouldShowRequestPermissionRationale(context, iPersmissonsAction.getMustPermissons())) {
                            // When a rationale may still be shown, only the must permissions are
                            // requested again (isAnd false). This repeats until they are granted
                            // or further requests are blocked.
                            invokeStartPermission(iPersmissonsAction, context, false);
                        } else {
                            // Otherwise a non-cancelable dialog appears. Allow opens the app's
                            // settings page, and both buttons report someOnePermissionDenied,
                            // since the result of the settings visit is not observed here.
                            new AlertDialog.Builder(context).setPositiveButton(R.string.button_allow, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Utility.getAppDetailSettingIntent(context);
                                    iPersmissonsAction.someOnePermissionDenied();
                                }
                            }).setNegativeButton(R.string.button_deny, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    iPersmissonsAction.someOnePermissionDenied();
                                }
                            }).setCancelable(false).setTitle(R.string.help).setMessage(R.string.note_give_permission).show();
                        }
                    }

                }
            }, new Consumer<Throwable>() {
                // Errors from the request stream, like exceptions thrown by the call itself, are
                // dropped, so the action then gets no callback at all.
                @Override
                public void accept(Throwable throwable) throws Exception {

                }
            });
        } catch (Exception e) {

        }
    }


    /**
     * Returns true as soon as one permission needs a rationale, and false when none does or the
     * array is empty.
     */
    static boolean shouldShowRequestPermissionRationale(Activity activity, String... permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }
}
