// Stand-in for EasyFloat's OnPermissionResult (com.github.princekin-f:EasyFloat, JitPack only, not served by any registry).
package com.lzf.easyfloat.interfaces;

public interface OnPermissionResult {
    void permissionResult(boolean isOpen);
}
