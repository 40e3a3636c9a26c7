// Stand-in for the Youzan shop SDK's entry point (not served by any registry). Plain stand-in: there is
// no shop session to end, so sign-out does nothing.
package com.youzan.androidsdk;

import android.content.Context;

public class YouzanSDK {
    public static void userLogout(Context context) {
    }
}
