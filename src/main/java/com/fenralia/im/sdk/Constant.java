package com.fenralia.im.sdk;

/**
 * Values shared by the IM classes.
 */
public class Constant {
    /**
     * Login signature (UserSig) of the current user, fetched from api/im/info.
     */
    public static String ImSign;
}
