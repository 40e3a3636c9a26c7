package com.elnonia.analysisSDK.network;

import com.elnonia.analysisSDK.data.NonProguard;

/**
 * Error body the log server sends with a failed request, read by Gson in RecordErrorListener; both fields are
 * null when the body does not carry them.
 */
public final class ErrorResponeBean implements NonProguard {
    private String errorCode;
    private String errorMessage;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
