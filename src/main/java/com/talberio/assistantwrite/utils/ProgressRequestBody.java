/*
 * Wraps another request body so that each chunk written during the upload is counted and reported
 * to a listener. Content type and length pass through unchanged.
 */
package com.talberio.assistantwrite.utils;

import com.talberio.assistantwrite.interfaces.ProgressListener;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/** Wraps a request body and reports to the listener how many bytes have been written. */
public class ProgressRequestBody extends RequestBody {
    private final RequestBody body;
    private final ProgressListener listener;

    public ProgressRequestBody(RequestBody body, ProgressListener listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // OkHttp uses -1 for an unknown length, and in that case the done flag never becomes true.
        final long total = contentLength();
        // A new counting sink is made on each writeTo call, so a repeated write counts from zero
        // again.
        Sink counting = new ForwardingSink(sink) {
            long written = 0;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                if (listener != null) {
                    // Called once per chunk passed down, on the thread that writes the body.
                    listener.onProgress(written, total, written == total);
                }
            }
        };
        BufferedSink buffered = Okio.buffer(counting);
        body.writeTo(buffered);
        // Pushes the bytes still held in the buffer through the counting sink, so the last chunk
        // is counted and reported.
        buffered.flush();
    }
}
