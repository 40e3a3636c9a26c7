package com.fenralia.app.assembly.interfaces;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A response parser: HttpHelper hands it the response headers and then the JSON body.
 */
public interface IJsonParsable {

    void readFromJson(JSONObject jsonObject) throws JSONException;

    void responseHeader(Header[] headers);
}
