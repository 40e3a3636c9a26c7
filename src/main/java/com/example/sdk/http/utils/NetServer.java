package com.example.sdk.http.utils;

import android.content.Context;

/**
 * A network back end that may need a context.
 */
public interface NetServer {
    boolean hasSetContext();

    void setContext(Context cox);
}
