// Stand-in for the Pgyer (蒲公英) SDK's com.pgyersdk.util.DeviceUtils (not served by any registry):
// canRecordVoice() = the app holds the RECORD_AUDIO permission.
package com.pgyersdk.util;

import android.Manifest;
import android.content.pm.PackageManager;

import com.pgyersdk.PgyerProvider;

public class DeviceUtils {

    public static boolean canRecordVoice() {
        return PgyerProvider.context != null
                && PgyerProvider.context.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }
}
