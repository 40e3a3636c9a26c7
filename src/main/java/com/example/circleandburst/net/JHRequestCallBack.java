package com.example.circleandburst.net;

/**
 * Result callback of JHHttpManager requests; every call is told apart by the request code the
 * caller passed. finishBack runs first (on the main thread), then dataBack or errorBack.
 */
public interface JHRequestCallBack {

    /**
     * @param json        the response body as text ("" when it could not be read)
     * @param requestCode the code passed with the request
     */
    void dataBack(String json, int requestCode);

    /**
     * @param error       a message for the user
     * @param requestCode the code passed with the request
     */
    void errorBack(String error, int requestCode);

    /**
     * One request has ended (success or failure).
     */
    void finishBack();
}
