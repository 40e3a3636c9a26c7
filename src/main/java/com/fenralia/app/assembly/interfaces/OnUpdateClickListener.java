package com.fenralia.app.assembly.interfaces;

/**
 * Buttons of the app update dialog.
 */
public interface OnUpdateClickListener {

    void onCancel();

    void onMakeSure();
}
