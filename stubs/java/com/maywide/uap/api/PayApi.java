// Stand-in for the Maywide UAP pay SDK's PayApi (vendor SDK, not served by any registry):
// there is no X5 web engine to prepare, and pay pages open in the system browser.
package com.maywide.uap.api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class PayApi {
    /**
     * Prepares the SDK's X5 web engine; nothing to prepare here.
     */
    public static void initX5Environment(Context context) {
    }

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
