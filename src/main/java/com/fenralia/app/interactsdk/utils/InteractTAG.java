package com.fenralia.app.interactsdk.utils;

/**
 * Log tag of the interaction ("ambush") flow.
 */
public class InteractTAG {
    public static final String TAG = "InteractSDK";
}
