// Stand-in for the app's API server (not public): the self-media dynamics of a navigate (part "politics"), with
// their data in politics.json.
package com.fenralia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;

/** api/content/attention/list?navigate_id&amp;page&amp;perPage: the dynamics of politics.json's "dynamics" under that navigate. */
public class PoliticsPart implements Part {
    public final JsonObject data;

    public PoliticsPart(Store store) {
        try {
            data = Store.read(store.dir, "politics.json").getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public synchronized Object route(String path, Map<String, String> p, String method) {
        if (path.equals("api/content/attention/list")) {
            JsonObject dynamics = data.getAsJsonObject("dynamics");
            String navigate = p.get("navigate_id");
            JsonArray list = navigate != null && dynamics.has(navigate) ? dynamics.getAsJsonArray(navigate) : new JsonArray();
            return QaPart.page(list, p.get("page"), p.get("perPage"));
        }
        return null;
    }
}
