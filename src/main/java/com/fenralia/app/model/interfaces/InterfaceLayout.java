package com.fenralia.app.model.interfaces;

/**
 * Gives the layout resource a page or an adapter row inflates.
 */
public interface InterfaceLayout {
    int getLayoutResID();
}
