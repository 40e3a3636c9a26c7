package com.fenralia.live.component.utils;

import android.Manifest;
import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

/**
 * Runtime permissions of the live module: asks for a set and hands the answer (all granted or not)
 * to a consumer.
 */
public class AppPermissionUtils {
    /** Choosing a cover from the gallery. */
    public static final String[] ImageChoosePermission = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /** Broadcasting: camera and microphone. */
    public static final String[] LivePublishPermission = {
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    public static void doAuthPermissionCall(Activity activity, Consumer<Boolean> call, String[] permissions) {
        if (!(activity instanceof FragmentActivity)) {
            return;
        }
        new RxPermissions((FragmentActivity) activity).request(permissions).subscribe(call, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }
}
