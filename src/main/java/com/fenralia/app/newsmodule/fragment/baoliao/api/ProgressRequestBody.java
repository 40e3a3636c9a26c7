/*
 * OkHttp RequestBody that streams a file in 2048-byte chunks in writeTo. It counts the bytes sent
 * and posts a percentage through a main-thread Handler each time the whole percent changes. At the
 * end it posts onFinish, or onError when reading or writing fails. contentLength reports the file
 * size, which must match the bytes writeTo sends.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.api;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * A file upload body that reports its progress (0-100) to UploadCallbacks on the main thread.
 */
public class ProgressRequestBody extends RequestBody {

    private static final int BUFFER_SIZE = 2048;

    /** Upload progress of one file; called on the main thread. */
    public interface UploadCallbacks {
        void onProgressUpdate(int percentage);

        void onError();

        void onFinish();
    }

    private final File file;
    private final MediaType mediaType;
    private final String fileName;
    private final UploadCallbacks callbacks;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ProgressRequestBody(File file, MediaType mediaType, String fileName, UploadCallbacks callbacks) {
        this.file = file;
        this.mediaType = mediaType;
        this.fileName = fileName;
        this.callbacks = callbacks;
    }

    public String getFileName() {
        return fileName;
    }

    @Override
    public MediaType contentType() {
        return mediaType;
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long total = file.length();
        long uploaded = 0;
        // Starting at -1 makes the first chunk always report.
        int lastPercent = -1;
        byte[] buffer = new byte[BUFFER_SIZE];
        try (FileInputStream in = new FileInputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                sink.write(buffer, 0, read);
                uploaded += read;
                // E.g. after 2048 of 10000 bytes, 100*2048/10000 = 20 (truncated). The total > 0
                // guard avoids dividing by zero; an empty file reads nothing and posts only
                // onFinish.
                int percent = total > 0 ? (int) (100 * uploaded / total) : 100;
                if (percent != lastPercent) {
                    lastPercent = percent;
                    post(percent);
                }
            }
        } catch (IOException e) {
            if (callbacks != null) {
                handler.post(callbacks::onError);
            }
            // onError is posted first, then the exception is rethrown so OkHttp fails the call.
            throw e;
        }
        // Posted only after every byte has been written to the sink.
        if (callbacks != null) {
            handler.post(callbacks::onFinish);
        }
    }

    private void post(final int percent) {
        if (callbacks != null) {
            handler.post(() -> callbacks.onProgressUpdate(percent));
        }
    }
}
