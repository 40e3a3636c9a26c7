package com.fenralia.app.user.interfaces;

import org.json.JSONObject;

/**
 * Result of uploading an IM login or logout record.
 */
public interface IImLoginLogResultHandler {
    void uploadLogResult(JSONObject result);

    void uploadLogFault(String msg);
}
