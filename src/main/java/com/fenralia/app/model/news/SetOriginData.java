package com.fenralia.app.model.news;

import org.json.JSONObject;

/**
 * Keeps the raw JSON a receiver was read from.
 */
public interface SetOriginData {
    void setOriginData(JSONObject object);

    JSONObject getOriginData();
}
