// Stand-in for lidroid xUtils 2 (com.lidroid.xutils, never published to a registry):
// only the HTTP method enum is used.
package com.lidroid.xutils.http.client;

public class HttpRequest {
    public enum HttpMethod {
        GET, POST, PUT, HEAD, MOVE, COPY, DELETE, OPTIONS, TRACE, CONNECT
    }
}
