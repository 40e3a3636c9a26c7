package com.fenralia.app.assembly.util;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;

/**
 * Unlocking the app with the device's screen lock (PIN, pattern or password).
 */
public class SystemPassWordUnLock {
    public static final int REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS = 0x5301;
    private final KeyguardManager keyguardManager;

    public SystemPassWordUnLock(Context context) {
        keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
    }

    /** True when the device has a secure screen lock. */
    public boolean havSetPsw() {
        return keyguardManager != null && keyguardManager.isKeyguardSecure();
    }

    /** Shows the system's screen-lock check; the result comes to the activity's onActivityResult. */
    public void showAuthenticationScreen(Activity activity) {
        if (keyguardManager == null) return;
        Intent intent = keyguardManager.createConfirmDeviceCredentialIntent(null, null);
        if (intent != null) {
            activity.startActivityForResult(intent, REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS);
        }
    }
}
