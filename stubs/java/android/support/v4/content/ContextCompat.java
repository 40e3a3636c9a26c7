// Stand-in for the Android support library's android.support.v4.content.ContextCompat (com.android.support, served
// only by Google's Maven repository): AndPermission 1.x checks each permission through it. Hands on to androidx.
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return androidx.core.content.ContextCompat.checkSelfPermission(context, permission);
    }
}
