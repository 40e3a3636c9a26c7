// Stand-in for the app's API server (not public): the paths of one part of the app.
package com.fenralia.stubserver;

import java.util.Map;

/** One part's API paths, with its own data (files of the data folder that it reads itself). */
public interface Part {
    /**
     * The reply to a path of this part (path without the leading slash, e.g. "api/comment/list"): a JSON
     * element (Store.ok / Store.fail), a String (an HTML page), or null when the path is not this part's.
     */
    Object route(String path, Map<String, String> params, String method);
}
