/*
 * Sends live API requests through the SDK's shared HTTP client and turns each answer into a typed
 * result. get and post build the request from a path and parameters. send queues the request,
 * tracks the call, reads and parses the body, and routes the outcome to the caller's handler on
 * the main thread. Only answers whose state is true reach onResult; HTTP errors, I/O errors,
 * unparsable text, empty answers and state false all go to onError. After dispose() nothing new is
 * sent and nothing more is delivered.
 */
package com.fenralia.live.sdk.controller;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.fenralia.live.sdk.interfaces.IDispose;
import com.fenralia.live.sdk.model.callback.BaseResult;
import com.fenralia.live.sdk.net.FenraliaLiveSDK;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Base of the live controllers: sends a request to the live API, parses the JSON answer into the result
 * class the caller names (a BaseResult subclass) and hands it back on the main thread. A request whose
 * answer has state false, or that fails, gives the error message instead. dispose() cancels what is
 * running and drops later answers.
 */
public class BaseController implements IDispose {
    /**
     * Calls still in flight, kept so dispose can cancel them. It is a copy-on-write list because
     * network threads remove entries while dispose may be iterating.
     */
    protected final List<Call> calls = new CopyOnWriteArrayList<>();
    /**
     * Every result and error is posted through this handler, so handlers always run on the main
     * thread.
     */
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because send, the posted deliveries and dispose may run on different threads.
     */
    protected volatile boolean disposed = false;

    /** Receives a parsed answer whose state is true, or the reason it failed. */
    protected interface ResultHandler<R> {
        void onResult(R result);

        void onError(String message);
    }

    /**
     * Parameters whose value is null are left out rather than sent empty. An address that does not
     * parse calls onError at once, on the caller's thread, not through mainHandler.
     */
    protected <R extends BaseResult<?>> void get(String path, Map<String, String> params, Class<R> resultClass, ResultHandler<R> handler) {
        HttpUrl url = HttpUrl.parse(FenraliaLiveSDK.url(path));
        // HttpUrl.parse returns null for a malformed URL or one that is not http or https.
        if (url == null) {
            handler.onError("bad live api url: " + FenraliaLiveSDK.url(path));
            return;
        }
        HttpUrl.Builder builder = url.newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() != null) {
                builder.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        send(new Request.Builder().url(builder.build()).get().build(), resultClass, handler);
    }

    /**
     * Form-encodes the parameters, dropping null values, and passes the body to the overload
     * below.
     */
    protected <R extends BaseResult<?>> void post(String path, Map<String, String> params, Class<R> resultClass, ResultHandler<R> handler) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() != null) {
                body.add(e.getKey(), e.getValue());
            }
        }
        post(path, body.build(), resultClass, handler);
    }

    /**
     * This overload is for callers that build their own request body.
     */
    protected <R extends BaseResult<?>> void post(String path, RequestBody body, Class<R> resultClass, ResultHandler<R> handler) {
        HttpUrl url = HttpUrl.parse(FenraliaLiveSDK.url(path));
        if (url == null) {
            handler.onError("bad live api url: " + FenraliaLiveSDK.url(path));
            return;
        }
        send(new Request.Builder().url(url).post(body).build(), resultClass, handler);
    }

    private <R extends BaseResult<?>> void send(Request request, final Class<R> resultClass, final ResultHandler<R> handler) {
        // A disposed controller sends nothing and does not call the handler at all, not even
        // onError.
        if (disposed) {
            return;
        }
        final Call call = FenraliaLiveSDK.getHttpClient().newCall(request);
        // Tracked before it is enqueued, so a dispose during the request finds it and cancels it.
        calls.add(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                // Also runs for calls cancelled by dispose; their error is then dropped by the
                // disposed check on the main thread. A null exception message falls back to
                // toString.
                calls.remove(c);
                deliverError(handler, e.getMessage() == null ? e.toString() : e.getMessage());
            }

            @Override
            public void onResponse(Call c, Response response) {
                calls.remove(c);
                String text;
                try {
                    // The body can be read only once, and the finally block closes the response on
                    // every path. A missing body becomes an empty string, which does not parse
                    // into a usable result.
                    text = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    deliverError(handler, e.getMessage());
                    return;
                } finally {
                    response.close();
                }
                // Checked after reading, so a non-2xx answer is reported as, for example, "HTTP
                // 500", whatever its body says.
                if (!response.isSuccessful()) {
                    deliverError(handler, "HTTP " + response.code());
                    return;
                }
                final R result;
                try {
                    // fastjson fills the class the caller named. Text that does not fit it is
                    // logged together with the raw text and then reported as an error.
                    result = JSON.parseObject(text, resultClass);
                } catch (Exception e) {
                    Log.w(FenraliaLiveSDK.TAG, "bad answer: " + text, e);
                    deliverError(handler, e.getMessage());
                    return;
                }
                // A null parse result or a state of false counts as failure. The server's message
                // is passed on unchanged and may itself be null.
                if (result == null || !result.isState()) {
                    deliverError(handler, result == null ? "empty answer" : result.getMessage());
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again on the main thread, because dispose may have run between
                        // the post and this run.
                        if (!disposed) {
                            handler.onResult(result);
                        }
                    }
                });
            }
        });
    }

    /**
     * Every failure after sending ends here, so errors reach the handler on the main thread and
     * only while the controller is not disposed.
     */
    private void deliverError(final ResultHandler<?> handler, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!disposed) {
                    handler.onError(message);
                }
            }
        });
    }

    public boolean isDispose() {
        return disposed;
    }

    @Override
    public void dispose() {
        // Set before cancelling, so callbacks triggered by the cancel see it and deliver nothing.
        disposed = true;
        for (Call call : calls) {
            call.cancel();
        }
        // Cleared so the controller keeps no references to cancelled calls.
        calls.clear();
    }
}
