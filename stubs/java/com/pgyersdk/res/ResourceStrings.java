// Stand-in for the Pgyer (蒲公英) SDK's com.pgyersdk.res.ResourceStrings (not served by any
// registry): the SDK's built-in texts by id, only the voice-feedback ids the feedback UI uses.
package com.pgyersdk.res;

public class ResourceStrings {

    public static String getString(int id) {
        switch (id) {
            case 1072:
                return "按住录音";        // hold to record
            case 1073:
                return "松开结束";        // release to stop
            case 1074:
                return "无法录音，请检查录音权限"; // cannot record
            case 1075:
                return "录音时间太短";     // recording too short
            default:
                return "";
        }
    }
}
