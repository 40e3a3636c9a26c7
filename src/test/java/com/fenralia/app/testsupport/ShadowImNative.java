package com.fenralia.app.testsupport;

import com.tencent.imsdk.TIMCallBack;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The Tencent IM SDK's native library (libImSDK.so) is not loaded under Robolectric, and a login page that closes
 * logs the IM session out through it. Here there is no IM session: the SDK answers that no one is logged in.
 */
@Implements(className = "com.tencent.imsdk.TIMManager", isInAndroidSdk = false)
public class ShadowImNative {
    @Implementation
    protected void logout(TIMCallBack callBack) {
        if (callBack != null) callBack.onError(6014, "not logged in");
    }
}
