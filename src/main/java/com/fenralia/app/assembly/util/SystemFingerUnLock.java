/*
 * Wraps the platform FingerprintManager as one shared instance. It checks for a reader and
 * enrolled fingers, starts an authentication and forwards its callbacks to a single
 * FingerListener. authenticate cancels any earlier attempt before starting, and cancel stops the
 * current one through its CancellationSignal.
 */
package com.fenralia.app.assembly.util;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

/**
 * Unlocking the app with the system fingerprint reader.
 */
public class SystemFingerUnLock {
    private static SystemFingerUnLock instance;
    private final FingerprintManager manager;
    private CancellationSignal cancellationSignal;

    private SystemFingerUnLock(Context context) {
        // The service exists only from Android 6.0; below that manager is null and both checks
        // report false. The application context is used because the instance outlives any one
        // screen.
        manager = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? (FingerprintManager) context.getApplicationContext().getSystemService(Context.FINGERPRINT_SERVICE)
                : null;
    }

    public static synchronized SystemFingerUnLock instance(Context context) {
        if (instance == null) {
            instance = new SystemFingerUnLock(context);
        }
        return instance;
    }

    /** True when the device has a fingerprint reader. */
    public boolean hasFingerHard() {
        try {
            return manager != null && manager.isHardwareDetected();
        } catch (SecurityException e) {
            return false;
        }
    }

    /** True when a fingerprint has been enrolled. */
    public boolean hasFingerInput() {
        try {
            return manager != null && manager.hasEnrolledFingerprints();
        } catch (SecurityException e) {
            return false;
        }
    }

    /**
     * Waits for a finger. The listener gets success, or the message of a failed try, or (with
     * isSysCode) the system's error that ended the authentication (e.g. too many tries).
     */
    public void authenticate(final FingerListener listener) {
        // Without a reader or an enrolled finger, the listener gets an immediate failure marked as
        // a system result, with an empty message.
        if (!hasFingerHard() || !hasFingerInput()) {
            listener.onResult(false, "", true);
            return;
        }
        // Any earlier attempt is cancelled before its signal is replaced.
        cancel();
        cancellationSignal = new CancellationSignal();
        try {
            manager.authenticate(null, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    // Errors end the authentication, so these are the calls flagged as system
                    // results.
                    listener.onResult(false, errString, true);
                }

                @Override
                public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                    // Help messages, such as a finger moved too fast, leave the attempt running.
                    listener.onResult(false, helpString, false);
                }

                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    listener.onResult(true, "", false);
                }

                @Override
                public void onAuthenticationFailed() {
                    // A finger was read but not recognised: failure with no message, and the
                    // reader keeps waiting.
                    listener.onResult(false, "", false);
                }
            }, null);
        } catch (SecurityException e) {
            // A missing permission is reported as a system error; a null message becomes the text
            // "null".
            listener.onResult(false, String.valueOf(e.getMessage()), true);
        }
    }

    public void cancel() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    public interface FingerListener {
        void onResult(boolean success, CharSequence error, boolean isSysCode);
    }
}
