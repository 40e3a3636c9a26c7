package com.fenralia.app.cloud.ijkplayersdk.untils;

/**
 * Settings shared by the players this module creates: the User-Agent set by VideoPlayer.setUserAgent.
 */
public class MediaPlayerFactory {
    public static String mUserAgent;
}
