// Stand-in for lidroid xUtils 2 (com.lidroid.xutils, never published to a registry):
// the result of a request.
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {
    public final T result;
    public final int statusCode;
    public final boolean resultFormCache = false;

    public ResponseInfo(T result, int statusCode) {
        this.result = result;
        this.statusCode = statusCode;
    }
}
