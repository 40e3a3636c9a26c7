package com.fenralia.datacollect.net;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Outcome of posting one event; setData receives the event before it is sent.
 */
public interface INetCallback<T> {
    void setData(T data);

    void onFailure(Call call, IOException e);

    void onResponse(Call call, Response response) throws IOException;
}
