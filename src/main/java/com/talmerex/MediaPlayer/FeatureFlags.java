package com.talmerex.MediaPlayer;

/**
 * Build switches of the player modules. With restricted set, ModuleManager leaves out the SIPV
 * hardware decoder, the GL renderer and RTSP unless a caller asks for SIPV.
 */
public class FeatureFlags {

    public static boolean restricted = false;
}
