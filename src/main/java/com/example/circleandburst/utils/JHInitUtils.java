/*
 * Passes the Context to SocialShareControl.initAppKey to set up sharing.
 */
package com.example.circleandburst.utils;

import android.content.Context;

import com.fenralia.app.share.SocialShareControl;

public class JHInitUtils {

    public static void initShare(Context context) {
        SocialShareControl.initAppKey(context);
    }
}
