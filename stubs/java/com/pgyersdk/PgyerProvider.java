// Stand-in for the Pgyer (蒲公英) SDK's com.pgyersdk.PgyerProvider (not served by any registry):
// only the application context that the SDK keeps (set by the SDK's provider at start).
package com.pgyersdk;

import android.content.Context;

public class PgyerProvider {

    public static Context context;
}
