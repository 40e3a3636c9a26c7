package com.fenralia.app.sdk.model.sdk_activity;

import android.content.Context;

import com.fenralia.app.user.model.UserInfo;

/**
 * Hands the app's signed-in user over to the MoFun (morefun) mini-program SDK columns and signs
 * that user out again when the app logs out. The MoFun SDK itself is not part of this build, so
 * the transferred account is kept here, where the SDK side reads it (getTransferredUser).
 */
public class SDKUserTransfer {

    private static UserInfo transferredUser;

    /** Passes the signed-in user on; a logged-out user clears the transfer. */
    public static synchronized void transformUser(UserInfo userInfo, Context context) {
        transferredUser = userInfo != null && userInfo.isLogin() ? userInfo : null;
    }

    /** Signs the user out of the MoFun side. */
    public static synchronized void mofunLoginOut() {
        transferredUser = null;
    }

    /** The user currently handed to the MoFun side, or null. */
    public static synchronized UserInfo getTransferredUser() {
        return transferredUser;
    }
}
