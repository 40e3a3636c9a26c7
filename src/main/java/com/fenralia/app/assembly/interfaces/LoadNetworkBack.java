package com.fenralia.app.assembly.interfaces;

/**
 * Result callback of a network request: the parsed result, a failure, or the raw text of a
 * response that could not be parsed.
 */
public interface LoadNetworkBack<T> {

    void Suceess(T data);

    void Failure(Object data);

    void otherData(String data);
}
