package com.elnonia.analysisSDK.network;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.elnonia.analysisSDK.ElnoniaAnalytics;

public final class RequestQueueHolder {

    private static RequestQueue requestQueue;

    /**
     * Returns null until ElnoniaAnalytics has a context. The synchronized method keeps two callers
     * from each creating their own queue.
     */
    public static synchronized RequestQueue getRequestQueue() {
        if (ElnoniaAnalytics.getContext() == null) {
            return null;
        }

        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(ElnoniaAnalytics.getContext());
        }
        return requestQueue;
    }

}
