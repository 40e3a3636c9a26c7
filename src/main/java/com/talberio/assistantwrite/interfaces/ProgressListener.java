package com.talberio.assistantwrite.interfaces;

/** Upload progress: bytes written so far out of the body length (-1 when unknown). */
public interface ProgressListener {
    void onProgress(long currentBytes, long contentLength, boolean done);
}
