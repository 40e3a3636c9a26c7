package com.fenralia.app.reslib.enums;

/**
 * App-wide display switches of list items, set from the server configuration (show_*).
 */
public class GlobalSwitch {
    public static boolean allowShowHitCount = true;
    public static boolean allowShowInteractionCount = true;
    public static boolean allowShowPublishDate = true;
    public static boolean allowShowSource = true;
    public static boolean allowShowComment = true;
}
