package com.fenralia.app.model.fragment;

/**
 * A navigation page that is told when its tab becomes the selected one and when it stops being it.
 */
public interface INaviateState {
    void choosed();

    void unChosoed();
}
