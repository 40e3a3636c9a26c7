package com.fenralia.appcloud.project.gxapp.model.api.myinterface;

/**
 * Answers of HttpCent requests. Each request carries a tag chosen by the caller (its "tag" argument) that
 * comes back with the answer so one screen can tell its requests apart.
 */
public interface DataCallBack {
    /** The body of a successful answer (a JSON String) and the request's tag. */
    void dataBack(Object data, int tag);

    /** A request has ended (after dataBack or errorBack). */
    void finishBack();

    /** A failed request: the message and the request's tag. */
    void errorBack(String message, int tag);

    /** The server answered with a business error the user should read. */
    void solve(String solve);
}
