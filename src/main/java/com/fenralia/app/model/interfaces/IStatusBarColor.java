package com.fenralia.app.model.interfaces;

/**
 * A page whose status bar colour can be re-applied, with its own colour or a given one.
 */
public interface IStatusBarColor {
    void refreshStatusBarColor();

    void refreshStatusBarColor(int color);
}
