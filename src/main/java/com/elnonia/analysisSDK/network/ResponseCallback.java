/*
 * Callback told whether a recorded request succeeded or failed.
 */
package com.elnonia.analysisSDK.network;

public abstract interface ResponseCallback {
    abstract void onSuccess();

    abstract void onFailure();
}
