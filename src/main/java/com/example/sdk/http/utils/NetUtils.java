/*
 * Lazily creates a single RetrofitNetServer on first use and returns that same instance as the
 * shared INetAdapter on every later call.
 */
package com.example.sdk.http.utils;

import com.example.sdk.http.retrofit.RetrofitNetServer;

/**
 * Holder of the SDK's one network adapter.
 */
public class NetUtils {
    private static INetAdapter netAdapter;

    /**
     * Synchronized so that two threads calling it first at the same time cannot create two
     * adapters.
     */
    public static synchronized INetAdapter getNetAdapter() {
        if (netAdapter == null) {
            netAdapter = new RetrofitNetServer();
        }
        return netAdapter;
    }
}
