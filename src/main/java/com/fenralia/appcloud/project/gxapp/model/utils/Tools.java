package com.fenralia.appcloud.project.gxapp.model.utils;

import android.app.Activity;
import android.widget.Toast;

/**
 * Keyboard and photo-picking helpers of the GX screens.
 */
public class Tools {
    public static void hideSoftInput(Activity activity) {
        MyUtils.hideSoftInput(activity);
    }

    /**
     * The GX screens picked photos with the PhotoPicker library (its result is the "SELECTED_PHOTOS" path list). That
     * library is not part of this build and no registry serves it, so picking is not available: the user is told.
     */
    public static void startPhotoPicker(Activity activity, int maxCount, int requestCode) {
        Toast.makeText(activity, "暂不支持选择图片", Toast.LENGTH_SHORT).show();
    }
}
