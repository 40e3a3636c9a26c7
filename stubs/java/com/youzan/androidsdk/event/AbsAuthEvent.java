// Stand-in for the Youzan shop SDK's AbsAuthEvent (not served by any registry): the shop page asks the app
// to sign the user in. The stand-in shop never asks (sign-in counts as cancelled).
package com.youzan.androidsdk.event;

import android.content.Context;

public abstract class AbsAuthEvent implements Event {
    public abstract void call(Context context, boolean isForceLogin);
}
