// Stand-in for the SingSound (先声) speech-evaluation SDK's com.core.HttpDnsListener (vendor AAR, not served by any
// registry): result of the evaluation-endpoint lookup (HttpDNS / HttpDNS2).
package com.core;

public interface HttpDnsListener {

    /** A reachable evaluation address was found. */
    void httpDNSDataSuccess(String ip);

    /** No reachable evaluation address. */
    void httpDNSDataFail();
}
