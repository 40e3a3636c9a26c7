// Stand-in for EasyFloat's ShowPattern (com.github.princekin-f:EasyFloat, JitPack only, not served by any registry).
package com.lzf.easyfloat.enums;

/** When an app float window is shown: only on the current activity, in the foreground, in the background, always. */
public enum ShowPattern {
    CURRENT_ACTIVITY, FOREGROUND, BACKGROUND, ALL_TIME
}
