// Stand-in for the SingSound (先声) speech-evaluation SDK's com.core.ResponseCallback (vendor AAR, not served by any
// registry): outcome of one HTTP request of the endpoint lookup (HttpDNS).
package com.core;

public interface ResponseCallback {

    /** The request answered; body is the response text. */
    void responseSuccess(String body);

    /** The request failed (connection, timeout, HTTP error). */
    void responseFail();
}
