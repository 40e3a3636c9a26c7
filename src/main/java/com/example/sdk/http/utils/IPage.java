package com.example.sdk.http.utils;

/**
 * A callback that wants the whole page reply of a list request.
 */
public interface IPage {
    void setPageResponse(Object response);
}
