/*
 * Holds the envelope sent to the collector: fixed encrypt, secret and version fields plus an
 * EventBody payload.
 */
package com.fenralia.datacollect.datamodel;

public class EventParams implements Cloneable {
    private String encrypt;
    private String secret;
    private String version;
    private EventBody body;

    private EventParams() {

    }

    public String getEncrypt() {
        return encrypt;
    }

    public String getSecret() {
        return secret;
    }

    public String getVersion() {
        return version;
    }

    public EventBody getBody() {
        return body;
    }

    public void setBody(EventBody body) {
        this.body = body;
    }

    /**
     * The private constructor makes this the only way to get an instance. encrypt and version get
     * fixed values, and body stays null until setBody is called.
     */
    public static EventParams generateCommonParams() {
        EventParams params = new EventParams();
        params.encrypt = "TEXT";
        params.secret = "";
        params.version = "szmg-v1";
        return params;
    }
}
