// Stand-in for EasyFloat's OnInvokeView (com.github.princekin-f:EasyFloat, JitPack only, not served by any registry).
package com.lzf.easyfloat.interfaces;

import android.view.View;

/** Receives the float window's content view once it is inflated, to bind it. */
public interface OnInvokeView {
    void invoke(View view);
}
