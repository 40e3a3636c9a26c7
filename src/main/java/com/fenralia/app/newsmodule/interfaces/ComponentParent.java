package com.fenralia.app.newsmodule.interfaces;

/**
 * A container of component rows that knows whether it is laying them out for the first time.
 */
public interface ComponentParent {
    boolean isFirstAdd();
}
