/*
 * Callbacks an implementer supplies for permission lists, denial handling and view setup.
 */
package com.fenralia.app.model.interfaces;

public interface IPersmissonsAction {

    void someOnePermissionDenied();
    String[] getNormalPermissons();
    String[] getMustPermissons();
    void initView();
    void afterCreateView();
}
