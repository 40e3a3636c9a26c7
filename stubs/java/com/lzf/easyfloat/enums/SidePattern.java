// Stand-in for EasyFloat's SidePattern (com.github.princekin-f:EasyFloat, JitPack only, not served by any registry).
package com.lzf.easyfloat.enums;

/** The screen side a float window snaps to after a drag. */
public enum SidePattern {
    DEFAULT, LEFT, RIGHT, TOP, BOTTOM, AUTO_HORIZONTAL, AUTO_VERTICAL, AUTO_SIDE,
    RESULT_LEFT, RESULT_RIGHT, RESULT_TOP, RESULT_BOTTOM, RESULT_HORIZONTAL, RESULT_VERTICAL, RESULT_SIDE
}
