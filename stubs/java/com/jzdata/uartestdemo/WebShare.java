// Stand-in for WebShare of the jzdata UAR web-share module (vendor module, not served by any registry): the share
// handler the Stonesun news SDK calls from its detail page. Holds the activity; sharing itself is the vendor's.
package com.jzdata.uartestdemo;

import android.app.Activity;

public class WebShare {
    private final Activity activity;

    public WebShare(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
